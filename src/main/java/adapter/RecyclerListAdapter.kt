package adapter

import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter

/**
 * The quick list adapter under its other name.
 */
typealias RecyclerListAdapter<T, VH> = BaseQuickAdapter<T, VH>
