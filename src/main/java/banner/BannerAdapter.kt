package banner

import com.obvavex.base.view.pager.CyclePagerAdapter

/**
 * The cycling banner's page adapter under its other name.
 */
typealias BannerAdapter<T> = CyclePagerAdapter<T>
