/*
 * Wraps a reward video ad whose instance and listener are built on first access. Loading passes
 * any local extra on before requesting. Showing needs both an Activity and a ready ad, or a
 * localized message is logged through the shared listener instead.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.getResString
import com.anythink.rewardvideo.api.ATRewardVideoAd

internal class DebugRewardVideoAd(private val loadBean: LoadAdBean) : BaseAdOperate() {

    private val rewardVideoAdLazy = lazy {
            ATRewardVideoAd(loadBean.context, loadBean.placementId).apply {
                setAdListener(RewardVideoAdListener(this@DebugRewardVideoAd))
            }
        }

    private val rewardVideoAd: ATRewardVideoAd by rewardVideoAdLazy

    override fun isAdReady(): Boolean {
        return rewardVideoAd.isAdReady
    }

    override fun loadAd() {
        loadBean.localExtra?.let { extra -> rewardVideoAd.setLocalExtra(extra) }
        rewardVideoAd.load()
    }

    override fun show(context: Context) {

        // The SDK show call takes an Activity, so any other Context only produces a log message.
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onLog(getResString(R.string.anythink_debug_ad_not_ready))
                return
            }
            rewardVideoAd.show(context)
        } else getAdListener()?.onLog(getResString(R.string.anythink_debug_context_not_activity))

    }

    /**
     * Release is left entirely to the base class.
     */
    override fun destroy() {
        super.destroy()
    }

}
