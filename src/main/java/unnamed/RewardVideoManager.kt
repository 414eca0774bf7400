/*
 * Loads and shows rewarded video ads for an AdEntity through ATRewardVideoAd, keeping one ad
 * instance in a shared singleton field. loadAd either shows the cached ad at once or creates a new
 * one with a LoadRewardListener. For a non-preload request, that listener shows the ad as soon as
 * it loads. presentAd swaps in a ShowRewardListener before show(); when playback starts, it loads
 * the next ad into the same cached object so a later loadAd can reuse it. Both listeners send
 * load, exposure, click, completion and failure events to AdEventTracker and UmengEvent, and both
 * call callback.onResult(true) on play end and again on close.
 */
package unnamed

import android.annotation.SuppressLint
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.obvavex.base.model.entity.AdEntity
import com.obvavex.base.util.CommUtil

/**
 * 激励视频
 */
object RewardVideoManager {


    /**
     *激励视频
     */
    @SuppressLint("StaticFieldLeak")
    var cachedAd: ATRewardVideoAd? = null
        /**
         * Only this object assigns the field. It holds the most recently created ad, whichever
         * placement id it was made for, and both listener classes reach it through cachedAd!!.
         */
        private set

    /**
     * Decides between reusing the cached ad and creating a new one. A preload always takes the
     * else branch, so it replaces the cached ad even when that ad is ready.
     */
    fun loadAd(adEntity: AdEntity, isPreload: Boolean, callback: ResultCallback<Boolean>) {
        // The null check comes before the !! reads, and isAdReady is tested last. The cached ad is
        // reused only when CommUtil.isExpired passes for the key "toponshow_" plus gromoreId with
        // 4000.
        if (!isPreload && cachedAd != null && CommUtil.isExpired("toponshow_" + adEntity.gromoreId, 4000) && cachedAd!!.isAdReady) {
            CommUtil.logDebugDefault("show_isAdReady")
            presentAd(cachedAd!!, adEntity, callback)
        } else {
            // The new instance overwrites cachedAd, so any earlier ad and its listener are no
            // longer reachable from this object. It is bound to the activity that is current at
            // this moment.
            cachedAd = ATRewardVideoAd(AppHelper.getCurrentBaseActivity(), adEntity.gromoreId)
            // The listener is attached before load() runs, so the loaded or failed callback for
            // this request reaches it.
            cachedAd!!.setAdListener(LoadRewardListener(isPreload, adEntity, callback))
            // The request is reported with code 0 and empty strings in the error slots, because no
            // error exists yet. The failure report later fills those slots with adError.code and
            // fullErrorInfo.
            AdEventTracker.ReportSourceDefault.report("", adEntity.advertisementType, adEntity.advertisementName, adEntity.gromoreId, 0, "", adEntity.advertisementCode, adEntity.platformType)
            UmengEvent.UmeAdAsk.trackEvent(mapOf(
                "adAllianceName" to 0,
                "adType" to adEntity.advertisementType,
                "adName" to adEntity.advertisementName,
                "adCodeBitsID" to adEntity.gromoreId,
                "adidentification" to adEntity.advertisementCode
                
            ))
            // load() runs last, so both request events are recorded before any loaded callback can
            // fire.
            cachedAd!!.load()
        }
    }


    /**
     * Both callers pass cachedAd!! as ad. The listener set on cachedAd and the show() call
     * therefore act on the same instance.
     */
    private fun presentAd(ad: ATRewardVideoAd, entity: AdEntity, callback: ResultCallback<Boolean>) {
        // The loading dialog is hidden before show() takes over the screen.
        AppHelper.hideLoading()
        // From here on, playback, click and close events for this showing go to
        // ShowRewardListener, which also starts loading the next ad when playback begins.
        cachedAd!!.setAdListener(ShowRewardListener(entity, callback))
        ad.show(AppHelper.getCurrentBaseActivity())
    }

    /**
     * Listener attached to a freshly created ad. For a direct (non-preload) request, its job on a
     * successful load is to hand the ad to presentAd.
     */
    class LoadRewardListener(private val isPreload: Boolean, private val entity: AdEntity, private val callback: ResultCallback<Boolean>) : ATRewardVideoListener {

        override fun onRewardedVideoAdLoaded() {

            // A preloaded ad is only cached and waits for a later loadAd call. A direct request is
            // shown right away if the same isExpired check used in loadAd passes; otherwise the ad
            // also stays cached.
            if (!isPreload && CommUtil.isExpired("toponshow_" + entity.gromoreId, 4000)) {
                presentAd(cachedAd!!, entity, callback)
            }
            // This report runs after presentAd, so the loaded event is recorded after show() has
            // already been requested.
            AdEventTracker.ReportSourceLoaded.report("", entity.advertisementType, entity.advertisementName, entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType)
            UmengEvent.UmeAdPadding.trackEvent(mapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))

        }

        /**
         * ecpm is scaled by 100 and sent as a string. For example, an ecpm of 1.5 becomes "150.0".
         * Exposure passes 3 here, and the click handler passes 2.
         */
        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
            AdEcpmLogger.report(
                3,
                (adInfo.ecpm * 100).toString(),
                "AD_JILI_VIDEO",
                adInfo.networkName,
                entity.advertisementCode
            )
            AdEventTracker.ReportSourceSplashShow.report(adInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType)
            UmengEvent.UmeAdExposure.trackEvent(mapOf(
                "adAllianceName" to adInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))

        }

        override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
            CommUtil.logDebugDefault("onRewardedVideoAdPlayEnd")
            // The caller is told the video finished before the completion reports are sent.
            callback.onResult(true)
            AdEventTracker.ReportSourcePlayEnd.report(atAdInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType)
            UmengEvent.UmeAdVideoFinished.trackEvent(mapOf(
                "adAllianceName" to atAdInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))

        }

        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
            CommUtil.logDebugDefault("onRewardedVideoAdClosed")
            // Close also passes true, so one viewing can deliver true once on play end and once on
            // close.
            callback.onResult(true)
        }

        /**
         * A playback failure is only logged; callback is not invoked and no toast is shown.
         */
        override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo?) {
            CommUtil.logDebugDefault(adError.fullErrorInfo)
        }

        override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
            AdEcpmLogger.report(
                2,
                (atAdInfo.ecpm * 100).toString(),
                "AD_JILI_VIDEO",
                atAdInfo.networkName,
                entity.advertisementCode
            )
            AdEventTracker.ReportSourceSplashClick.report(atAdInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType)
            UmengEvent.UmeAdClick.trackEvent(mapOf(
                "adAllianceName" to atAdInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))
        }

        /**
         * On a load failure, the loading dialog is hidden and callback is not invoked. The toast
         * appears only for a direct request, so a failed preload stays silent to the user.
         */
        override fun onRewardedVideoAdFailed(adError: AdError) {
            CommUtil.logDebugDefault(adError.fullErrorInfo)
            AppHelper.hideLoading()
            if(!isPreload)AppHelper.showToastIfNotBlank("广告加载失败，请稍后重试")
            AdEventTracker.ReportSourceFailed.report(
                "",
                entity.advertisementType,
                entity.advertisementName,
                entity.gromoreId,
                adError.code,
                adError.fullErrorInfo,
                entity.advertisementCode,
                entity.platformType
            )
            UmengEvent.UmenRequestFailure.trackEvent(mapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adErrorCode" to adError.code,
                "adErrorMsg" to (adError.fullErrorInfo ?: ""),
                "adidentification" to entity.advertisementCode
                
            ))

        }

        /**
         * Left empty; completion reaches the caller through play end and close instead.
         */
        override fun onReward(atAdInfo: ATAdInfo) {

        }

    }

    /**
     * Attached just before show(). It differs from LoadRewardListener in three ways: it passes
     * networkPlacementId to AdEventTracker, shows a toast on playback failure, and reloads the
     * cached ad at play start.
     */
    class ShowRewardListener(private val entity: AdEntity, private val callback: ResultCallback<Boolean>) : ATRewardVideoListener {

        /**
         * This fires for the reload started in onRewardedVideoAdPlayStart. It only records the
         * load and leaves the ad cached, so the next loadAd can show it directly.
         */
        override fun onRewardedVideoAdLoaded() {
            AdEventTracker.ReportSourceLoaded.report("", entity.advertisementType, entity.advertisementName, entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType)
            UmengEvent.UmeAdPadding.trackEvent(mapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
            AdEcpmLogger.report(
                3,
                (adInfo.ecpm * 100).toString(),
                "AD_JILI_VIDEO",
                adInfo.networkName,
                entity.advertisementCode
            )
            AdEventTracker.ReportSourceSplashShow.report(adInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType, adInfo.networkPlacementId)
            UmengEvent.UmeAdExposure.trackEvent(mapOf(
                "adAllianceName" to adInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))
            // The reload starts while the current video is playing, so an ad can be ready for the
            // next loadAd. It targets whatever cachedAd holds at this moment, which is the playing
            // ad unless loadAd has replaced it in the meantime.
            cachedAd!!.load()
        }

        override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
            CommUtil.logDebugDefault("onRewardedVideoAdPlayEnd2")
            // As in LoadRewardListener, true is delivered here and again in
            // onRewardedVideoAdClosed.
            callback.onResult(true)
            AdEventTracker.ReportSourcePlayEnd.report(atAdInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType, atAdInfo.networkPlacementId)
            UmengEvent.UmeAdVideoFinished.trackEvent(mapOf(
                "adAllianceName" to atAdInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))
        }

        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
            CommUtil.logDebugDefault("onRewardedVideoAdClosed2")
            callback.onResult(true)
        }

        /**
         * Unlike LoadRewardListener, a playback failure here shows the retry toast before logging.
         */
        override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo?) {
            AppHelper.showToastIfNotBlank("广告加载失败，请稍后重试")
            CommUtil.logDebugDefault(adError.fullErrorInfo)
        }

        override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
            CommUtil.logDebugDefault("onRewardedVideoAdPlayClicked2")
            AdEcpmLogger.report(
                2,
                (atAdInfo.ecpm * 100).toString(),
                "AD_JILI_VIDEO",
                atAdInfo.networkName,
                entity.advertisementCode
            )
            AdEventTracker.ReportSourceSplashClick.report(atAdInfo.networkName, entity.advertisementType, entity.advertisementName,
                entity.gromoreId, 0, "", entity.advertisementCode, entity.platformType, atAdInfo.networkPlacementId)
            UmengEvent.UmeAdClick.trackEvent(mapOf(
                "adAllianceName" to atAdInfo.networkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
                
            ))
        }

        /**
         * This mostly covers a failed background reload. It only records the error, with no toast
         * and no hideLoading. The next loadAd creates a new ad unless the cached one reports
         * ready.
         */
        override fun onRewardedVideoAdFailed(adError: AdError) {
            CommUtil.logDebugDefault(adError.fullErrorInfo)
            AdEventTracker.ReportSourceFailed.report(
                "",
                entity.advertisementType,
                entity.advertisementName,
                entity.gromoreId,
                adError.code,
                adError.fullErrorInfo,
                entity.advertisementCode,
                entity.platformType
            )
            UmengEvent.UmenRequestFailure.trackEvent(mapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adErrorCode" to adError.code,
                "adErrorMsg" to (adError.fullErrorInfo ?: ""),
                "adidentification" to entity.advertisementCode
                
            ))
        }

        /**
         * Left empty, as in LoadRewardListener.
         */
        override fun onReward(atAdInfo: ATAdInfo) {

        }

    }


}
