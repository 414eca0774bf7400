/*
 * Receives reward video load results for one ad entity, and either shows the ad through
 * AdManager.showRewardAd or stores it in AdManager. Each success or failure is reported to the
 * tracker and to Umeng. On failure, it also hides the loading dialog through AppHelper, and shows
 * a toast only when the load was meant for immediate display.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.obvavex.base.model.entity.AdEntity
import com.obvavex.base.util.CommUtil

/**
 * When preload is false, the loaded ad is handed over for handling at once. When preload is true,
 * it is stored in one of the reward slots.
 */
internal class RewardVideoLoadListener(
    private val preload: Boolean,
    private val entity: AdEntity,
    private val callback: ResultCallback<Boolean>
) : TTAdNative.RewardVideoAdListener {
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        CommUtil.logDebugDefault("onRewardVideoAdLoad")
        // A null ad returns after the debug log with nothing stored, shown or reported, and
        // callback is not answered.
        if (ad == null) return
        if (!preload) AdManager.instance.showRewardAd(callback, ad, entity)
        // The checks run in order, so an entity that is both a lock type and a reward-find-free
        // type goes to lockRewardAd. Anything matching neither goes to rewardAd, and each
        // assignment replaces whatever that slot held before.
        if (preload) when {
            entity.isLockType -> AdManager.instance.lockRewardAd = ad
            entity.isRewardFindFreeAdType -> AdManager.instance.altRewardAd = ad
            else -> AdManager.instance.rewardAd = ad
        }
        AdEventTracker.LoadSuccess.report(
            "",
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdPadding.trackEvent(
            mutableMapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * Both cached overloads do nothing, so a preloaded reward ad is stored as soon as it loads
     * rather than after its video is cached.
     */
    override fun onRewardVideoCached() = Unit

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) = Unit

    override fun onError(code: Int, message: String?) {
        // callback is never answered on error, so the failure shows to the user only through
        // AppHelper and to analytics only through the two reports.
        with(AppHelper.instance) {
            // The loading dialog is hidden on every failure. The toast appears only when preload is
            // false.
            hideLoading()
            if (!preload) showToastIfNotBlank("广告加载失败，请稍后重试")
            // These reports sit inside the with block but do not use AppHelper. A null message is
            // sent as an empty string.
            AdEventTracker.LoadError.report(
                "",
                entity.advertisementType,
                entity.advertisementName,
                entity.gromoreId,
                code,
                message ?: "",
                entity.advertisementCode
            )
            UmengEvent.UmenRequestFailure.trackEvent(
                mutableMapOf(
                    "adAllianceName" to 0,
                    "adType" to entity.advertisementType,
                    "adName" to entity.advertisementName,
                    "adCodeBitsID" to entity.gromoreId,
                    "adErrorCode" to code,
                    "adErrorMsg" to (message ?: ""),
                    "adidentification" to entity.advertisementCode
                )
            )
        }
    }
}
