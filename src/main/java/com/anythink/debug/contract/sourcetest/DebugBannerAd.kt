/*
 * Wraps a banner view for the debug flow. The view is created with its listener and placement id
 * on first access. loadAd passes any local extra on before loading. show puts the view into the
 * bean's container only once the status check reports ready.
 */
package com.anythink.debug.contract.sourcetest

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerView
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.dpToPx
import com.anythink.debug.util.getResString

internal class DebugBannerAd(private val loadBean: LoadAdBean) :
    BaseAdOperate() {

    private val bannerViewLazy = lazy {
        ATBannerView(loadBean.context).apply {
            setBannerAdListener(BannerAdListener(this@DebugBannerAd))
            setPlacementId(loadBean.placementId)
        }
    }

    private val bannerView: ATBannerView by bannerViewLazy

    /**
     * Reading bannerView here creates the view if nothing has touched it yet, and a null status
     * counts as not ready.
     */
    override fun isAdReady(): Boolean {
        return bannerView.checkAdStatus()?.isReady ?: false
    }

    override fun loadAd() {

        loadBean.localExtra?.let { extra -> bannerView.setLocalExtra(extra) }

        bannerView.loadAd()

    }

    override fun show(context: Context) {
        if (!isAdReady()) {
            getAdListener()?.onLog(getResString(R.string.anythink_debug_ad_not_ready))
            return
        }
        // The container is cleared first, so only this banner is left in it. The banner fills the
        // width and is 300 dp tall, converted to pixels. With no container, nothing is added, but
        // onShow still runs.
        loadBean.adContainer?.apply {
            removeAllViews()
            addView(bannerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(300)))
        }

        loadBean.onShow()

    }


}
