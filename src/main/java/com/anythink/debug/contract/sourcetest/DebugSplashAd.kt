/*
 * Splash ad for the debug flow. The SDK instance is built on first access with its listener. Given
 * an Activity and a ready ad, show routes lines from the log helper to the shared listener and
 * launches a separate activity with the placement id, where the splash is actually displayed.
 * destroy detaches the SDK listeners and clears the log callback that show installed.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.anythink.debug.activity.SplashAdShowActivity
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.DebugPrintLogUIHelper
import com.anythink.debug.util.getResString
import com.anythink.splashad.api.ATSplashAd

/**
 * 开屏广告
 */
internal class DebugSplashAd(private val loadBean: LoadAdBean) : BaseAdOperate() {

    private val splashAdLazy = lazy {
        ATSplashAd(loadBean.context, loadBean.placementId,
            SplashAdListener(this@DebugSplashAd))
    }

    private val splashAd: ATSplashAd by splashAdLazy

    override fun isAdReady(): Boolean {
        return splashAd.isAdReady
    }

    override fun loadAd() {
        loadBean.localExtra?.let { extra -> splashAd.setLocalExtra(extra) }
        splashAd.loadAd()
    }

    override fun show(context: Context) {
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onLog(getResString(R.string.anythink_debug_ad_not_ready))
                return
            }

            // Log lines from the helper go to this ad's listener from now on. destroy clears this
            // callback again.
            DebugPrintLogUIHelper.setCallback {

                getAdListener()?.onLog(it)
            }

            val intent =
                Intent(context, SplashAdShowActivity::class.java)
            // The launched activity receives the placement under the key placementId.
            intent.putExtra("placementId", loadBean.placementId)
            context.startActivity(intent)

        } else getAdListener()?.onLog(getResString(R.string.anythink_debug_context_not_activity))

    }

    override fun destroy() {
        super.destroy()

        // Reading splashAd here creates the instance if it was never used, and then its listeners
        // are cleared.
        splashAd.setAdListener(null)
        splashAd.setAdDownloadListener(null)
        splashAd.setAdSourceStatusListener(null)

        DebugPrintLogUIHelper.setCallback(null)
    }

}
