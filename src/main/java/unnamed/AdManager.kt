/*
 * Loads and shows ads through the TTAdSdk for draw-feed, feed, full-screen, banner, splash and
 * reward video formats. The draw-feed, feed, full-screen and banner loaders first require a
 * current activity, a non-VIP member, an initialised SDK and a present, enabled AdEntity. Splash
 * and reward loading use their own shorter checks. Each load reports an ad request to
 * AdEventTracker and UmengEvent, builds an AdSlot from the entity's gromoreId, and hands the
 * caller's ResultCallback to a listener class that receives the asynchronous result. Full-screen
 * and reward ads that are already loaded can be passed back in to be shown at once, and the
 * matching cached field is then cleared.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.AdEntity
import com.obvavex.base.util.CommUtil

object AdManager {

    /**
     * Returns the object itself, so AdManager.instance and AdManager refer to the same singleton.
     */
    val instance get() = this

    /**
     * General reward slot; loadRewardAd sets it to null after showing a passed-in ad for an entity
     * that is neither lock type nor isRewardFindFreeAdType.
     */
    var rewardAd: TTRewardVideoAd? = null
    /**
     * Cleared by loadRewardAd after it shows a passed-in ad for a lock-type entity.
     */
    var lockRewardAd: TTRewardVideoAd? = null
    /**
     * This field and preloadFullScreenAd are cleared together once loadFullScreenAd shows a
     * passed-in ad.
     */
    var fullScreenAd: TTFullScreenVideoAd? = null
    /**
     * Cleared by loadRewardAd after it shows a passed-in ad for an isRewardFindFreeAdType entity.
     */
    var altRewardAd: TTRewardVideoAd? = null
    var preloadFullScreenAd:TTFullScreenVideoAd?=null

    /**
     * The listener is attached before any show call. Home-insert ads move homeInsertAdTime to now
     * plus displayTimeShow seconds even when they end up not shown; for example, displayTimeShow
     * 30 sets it 30 000 ms ahead, and loadFullScreenAd skips work until then. Home-insert and
     * find-insert ads are shown only when displayLimit is off, or when the current activity is
     * MainActivity with pageCount 0 for home or 1 for find. Any other ad is always shown.
     */
    fun showInsertFullScreenAd(
        mAdEntity: AdEntity,
        fullScreenVideoAd: TTFullScreenVideoAd,
        callback: ResultCallback<Boolean>?
    ) {
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener(callback,fullScreenVideoAd,mAdEntity))
        if (mAdEntity.isHomeInsertType) {
            AdvertManager.homeInsertAdTime =
                System.currentTimeMillis() + mAdEntity.displayTimeShow * 1000
            // On the main page the display limit does not apply
            val isCanShowAd =
                mAdEntity.isHomeInsertType && AppConfig.pageCount == 0 && AppHelper.getCurrentBaseActivity()?.pageClassName == "com.obvavex.main.MainActivity"
            if (isCanShowAd || !mAdEntity.displayLimit) {
                fullScreenVideoAd.showFullScreenVideoAd(AppHelper.getCurrentBaseActivity())
            }
        } else if (mAdEntity.isFindInsert) {
            val isCanShowAd =
                mAdEntity.isFindInsert && AppConfig.pageCount == 1 && AppHelper.getCurrentBaseActivity()?.pageClassName == "com.obvavex.main.MainActivity"
            if (isCanShowAd || !mAdEntity.displayLimit) {
                fullScreenVideoAd.showFullScreenVideoAd(AppHelper.getCurrentBaseActivity())
            }
        } else {
            fullScreenVideoAd.showFullScreenVideoAd(AppHelper.getCurrentBaseActivity())
        }
    }

    /**
     * Hides the loading indicator that loadRewardAd shows for visible lock-type requests, then
     * attaches RewardVideoCallback before showing the ad in the current activity.
     */
    fun showRewardAd(
        callback: ResultCallback<Boolean>,
        rewardAd: TTRewardVideoAd,
        mAdEntity: AdEntity
    ) {
        AppHelper.hideLoading()
        rewardAd.setRewardAdInteractionListener(RewardVideoCallback(rewardAd, mAdEntity,callback))
        rewardAd.showRewardVideoAd(AppHelper.getCurrentBaseActivity())
    }

    /**
     * Answers null at once when there is no current activity, the member is VIP, the SDK is not
     * initialised, or the entity is null or disabled; otherwise the view arrives later through
     * DrawFeedAdLoadCallback.
     */
    fun loadDrawFeedAd(mAdEntity: AdEntity?, callback: ResultCallback<View?>) {
        if (AppHelper.getCurrentBaseActivity() == null || UserManager.getMemberInfo().isVIP || !AppSdkManager.isAdSdkInited() || mAdEntity == null || !mAdEntity.advertisementStatus) {
            callback.onResult(null)
            return
        }
        AdEventTracker.ReportSourceDefault.report(
            "",
            mAdEntity.advertisementType,
            mAdEntity.advertisementName,
            mAdEntity.gromoreId,
            0,
            "",
            mAdEntity.advertisementCode
        )
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to 0,
                "adType" to mAdEntity.advertisementType,
                "adName" to mAdEntity.advertisementName,
                "adCodeBitsID" to mAdEntity.gromoreId,
                "adidentification" to mAdEntity.advertisementCode
            )
        )
        // Requests full screen width and screen height minus a reserved strip: 87 dp for find-draw
        // ads with displayTime > 0, 60 dp for other find-draw ads, and 80 dp for everything else.
        val adSlot =
            AdSlot.Builder().setCodeId(mAdEntity.gromoreId).setImageAcceptedSize(
                ScreenUtil.screenWidth(AppHelper.getContext()),
                ScreenUtil.screenHeight(AppHelper.getContext()) - AppHelper.dpToPx(
                    if (mAdEntity.isFindDraw) if (mAdEntity.displayTime > 0) 87f else 60f else 80f
                )
            )
                .setAdCount(1).setIsAutoPlay(true).build()
        TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
            .loadDrawFeedAd(adSlot, DrawFeedAdLoadCallback(callback, mAdEntity))
    }

    /**
     * Uses the same guard and request tracking as loadDrawFeedAd, but the slot carries a mediation
     * setting and the view comes back through FeedAdLoadCallback.
     */
    fun loadFeedAd(mAdEntity: AdEntity?, callback: ResultCallback<View?>) {
        if (AppHelper.getCurrentBaseActivity() == null || UserManager.getMemberInfo().isVIP || !AppSdkManager.isAdSdkInited() || mAdEntity == null || !mAdEntity.advertisementStatus) {
            callback.onResult(null)
            return
        }
        AdEventTracker.ReportSourceDefault.report(
            "",
            mAdEntity.advertisementType,
            mAdEntity.advertisementName,
            mAdEntity.gromoreId,
            0,
            "",
            mAdEntity.advertisementCode
        )
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to 0,
                "adType" to mAdEntity.advertisementType,
                "adName" to mAdEntity.advertisementName,
                "adCodeBitsID" to mAdEntity.gromoreId,
                "adidentification" to mAdEntity.advertisementCode
            )
        )
        // Mediated feed ads are requested muted.
        val mediationSlot = MediationAdSlot.Builder().setMuted(true).build()
        // Same sizing as loadDrawFeedAd, except non-find ads subtract 42 dp instead of 80 dp.
        val adSlot =
            AdSlot.Builder().setCodeId(mAdEntity.gromoreId).setImageAcceptedSize(
                ScreenUtil.screenWidth(AppHelper.getContext()),
                ScreenUtil.screenHeight(AppHelper.getContext()) - AppHelper.dpToPx(
                    if (mAdEntity.isFindDraw) if (mAdEntity.displayTime > 0) 87f else 60f else 42f
                )
            )
                .setAdCount(1).setIsAutoPlay(true).setMediationAdSlot(mediationSlot).build()
        TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
            .loadFeedAd(adSlot, FeedAdLoadCallback(callback, mAdEntity))
    }

    /**
     * Both guards below return without calling the callback, and so does the SDK path until
     * FullScreenVideoLoadListener answers.
     */
    fun loadFullScreenAd(
        isPreload: Boolean = false,
        mAdEntity: AdEntity?,
        insertFullScreenAd: TTFullScreenVideoAd? = null,
        callback:ResultCallback<Boolean>?=null
    ) {
        // Throttles home-insert ads: while displayTimeShow is positive and a non-zero
        // homeInsertAdTime set by showInsertFullScreenAd still lies in the future, nothing is
        // loaded or shown.
        if (mAdEntity != null && mAdEntity.isHomeInsertType && mAdEntity.displayTimeShow > 0 && System.currentTimeMillis() < AdvertManager.homeInsertAdTime && AdvertManager.homeInsertAdTime != 0L) return
        if (AppHelper.getCurrentBaseActivity() == null || UserManager.getMemberInfo().isVIP || !AppSdkManager.isAdSdkInited() || mAdEntity == null || !mAdEntity.advertisementStatus) return
        // A non-preload call with a ready ad shows it directly and clears both cached full-screen
        // fields, without issuing a new request or tracking.
        if (!isPreload && insertFullScreenAd != null) {
            showInsertFullScreenAd(mAdEntity, insertFullScreenAd,callback)
            fullScreenAd = null
            preloadFullScreenAd=null
            return
        }
        AdEventTracker.ReportSourceDefault.report(
            "",
            mAdEntity.advertisementType,
            mAdEntity.advertisementName,
            mAdEntity.gromoreId,
            0,
            "",
            mAdEntity.advertisementCode
        )
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to 0,
                "adType" to mAdEntity.advertisementType,
                "adName" to mAdEntity.advertisementName,
                "adCodeBitsID" to mAdEntity.gromoreId,
                "adidentification" to mAdEntity.advertisementCode
            )
        )
        // Preload calls use TTAdLoadType.PRELOAD and others use LOAD; the listener also receives
        // isPreload so it can tell the two apart.
        val adSlot = AdSlot.Builder().setCodeId(mAdEntity.gromoreId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(if (isPreload) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD).build()
        TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
            .loadFullScreenVideoAd(adSlot, FullScreenVideoLoadListener(mAdEntity,isPreload,callback))
    }

    /**
     * Uses the same guard as the other feed loaders; any failed check answers null.
     */
    fun loadBannerAd(mAdEntity: AdEntity?, callback: ResultCallback<View?>) {
        if (AppHelper.getCurrentBaseActivity() == null || UserManager.getMemberInfo()
                .isVIP || !AppSdkManager.isAdSdkInited() || mAdEntity == null || !mAdEntity.advertisementStatus
        ) {
            callback.onResult(null)
            return
        }
        AdEventTracker.ReportSourceDefault.report(
            "",
            mAdEntity.advertisementType,
            mAdEntity.advertisementName,
            mAdEntity.gromoreId,
            0,
            "",
            mAdEntity.advertisementCode
        )
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to 0,
                "adType" to mAdEntity.advertisementType,
                "adName" to mAdEntity.advertisementName,
                "adCodeBitsID" to mAdEntity.gromoreId,
                "adidentification" to mAdEntity.advertisementCode
            )
        )
        // Asks for a banner 30 dp narrower than the screen and 160 dp tall.
        val adSlot =
            AdSlot.Builder().setCodeId(mAdEntity.gromoreId).setImageAcceptedSize(
                AppHelper.getScreenWidth() - AppHelper.dpToPx(30f), AppHelper.dpToPx(160f)
            ).setAdCount(1).build()
        TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
            .loadBannerExpressAd(adSlot, NativeExpressLoadListener(callback, mAdEntity))
    }

    /**
     * Unlike the other guarded loaders, this does not check VIP status, so splash ads load for
     * members too; a failed check reports false.
     */
    fun loadSplashAd(
        adContainer: FrameLayout,
        mAdEntity: AdEntity?,
        callback: ResultCallback<Boolean>
    ) {
        if (AppHelper.getCurrentBaseActivity() == null || !AppSdkManager.isAdSdkInited() || mAdEntity == null || !mAdEntity.advertisementStatus) {
            callback.onResult(false)
            return
        }

        AdEventTracker.ReportSourceDefault.report(
            "",
            mAdEntity.advertisementType,
            mAdEntity.advertisementName,
            mAdEntity.gromoreId,
            0,
            "",
            mAdEntity.advertisementCode
        )

        // The splash request sends an empty string as adAllianceName, where the other formats send
        // 0.
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to "",
                "adType" to mAdEntity.advertisementType,
                "adName" to mAdEntity.advertisementName,
                "adCodeBitsID" to mAdEntity.gromoreId,
                "adidentification" to mAdEntity.advertisementCode
            )
        )
        // Requests full width and screen height minus 134 dp.
        val adSlot =
            AdSlot.Builder().setCodeId(mAdEntity.gromoreId).setImageAcceptedSize(
                ScreenUtil.screenWidth(AppHelper.getContext()),
                ScreenUtil.screenHeight(AppHelper.getContext()) - AppHelper.dpToPx(134f)
            ).build()

        // Passes a timeout of 5000 to the SDK; SplashAdLoadCallback also receives the container
        // that hosts the splash.
        TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
            .loadSplashAd(adSlot, SplashAdLoadCallback(callback, mAdEntity, adContainer), 5000)
    }

    /**
     * The reward loader does not check VIP status or advertisementStatus, and every early return
     * skips the callback.
     */
    fun loadRewardAd(
        adEntity: AdEntity,
        isPreload: Boolean = false,
        rewardVideoAd: TTRewardVideoAd? = null,
        callback: ResultCallback<Boolean>
    ) {
        // Proceeds only when CommUtil.isExpired returns true for this gromoreId with 4000L;
        // otherwise the call is dropped.
        val isExpired = CommUtil.isExpired(adEntity.gromoreId, 4000L)
        if (!isExpired) return
        if (AppHelper.getCurrentBaseActivity() == null) return
        // The loading indicator is shown only for visible lock-type requests; showRewardAd or the
        // uninitialised-SDK branch hides it again.
        if (!isPreload && adEntity.isLockType) AppHelper.showLoading()
        // Entities flagged isTopOn go to RewardVideoManager before any tracking here, skipping the
        // cached-ad path too.
        if (adEntity.isTopOn) {
            RewardVideoManager.loadAd(adEntity,isPreload,callback)
            return
        }
        if (!isPreload && rewardVideoAd != null) {
            showRewardAd(callback, rewardVideoAd, adEntity)
            // Clears the cache slot that matches the entity, checking lock type first, then
            // find-free type, and otherwise the general reward slot.
            if (adEntity.isLockType) lockRewardAd = null else if (adEntity.isRewardFindFreeAdType) altRewardAd = null else rewardAd = null
            return
        }
        AdEventTracker.ReportSourceDefault.report(
            "",
            adEntity.advertisementType,
            adEntity.advertisementName,
            adEntity.gromoreId,
            0,
            "",
            adEntity.advertisementCode
        )
        UmengEvent.UmeAdAsk.trackEvent(
            mapOf(
                "adAllianceName" to 0,
                "adType" to adEntity.advertisementType,
                "adName" to adEntity.advertisementName,
                "adCodeBitsID" to adEntity.gromoreId,
                "adidentification" to adEntity.advertisementCode
            )
        )
        val adSlot = AdSlot.Builder().setCodeId(adEntity.gromoreId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(if (isPreload) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD).build()
        // The SDK is checked only here, after tracking, so an uninitialised SDK still logs a
        // request. A visible request then gets a failure toast, while a preload ends silently.
        if (AppSdkManager.isAdSdkInited()) {
            TTAdSdk.getAdManager().createAdNative(AppHelper.getCurrentBaseActivity())
                .loadRewardVideoAd(
                    adSlot, RewardVideoLoadListener(isPreload, adEntity,callback)
                )
        } else {
            AppHelper.hideLoading()
            if (!isPreload) {
                AppHelper.showToastIfNotBlank("广告加载失败，请稍后重试")
            }
        }
    }

}
