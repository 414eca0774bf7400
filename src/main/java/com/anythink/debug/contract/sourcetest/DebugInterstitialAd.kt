/*
 * Wraps an interstitial ad whose instance and listener are built on first access. Loading passes
 * any local extra on before the request. Showing needs both an Activity and a ready ad; otherwise
 * it logs a localized message through the shared listener instead.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.getResString
import com.anythink.interstitial.api.ATInterstitial

/**
 * 插屏广告
 */
internal class DebugInterstitialAd(private val loadBean: LoadAdBean) : BaseAdOperate() {

    private val interstitialAdLazy = lazy {
        ATInterstitial(loadBean.context, loadBean.placementId).apply {
            setAdListener(InterstitialAdListener(this@DebugInterstitialAd))
        }
    }

    private val interstitialAd: ATInterstitial by interstitialAdLazy

    override fun isAdReady(): Boolean {
        return interstitialAd.isAdReady
    }

    override fun loadAd() {
        loadBean.localExtra?.let { extra -> interstitialAd.setLocalExtra(extra) }
        interstitialAd.load()
    }

    override fun show(context: Context) {
        // The SDK show call takes an Activity, so any other Context is rejected with a log message
        // instead of being shown.
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onLog(getResString(R.string.anythink_debug_ad_not_ready))
                return
            }
            interstitialAd.show(context)
        } else getAdListener()?.onLog(getResString(R.string.anythink_debug_context_not_activity))
    }

}
