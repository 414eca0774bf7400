/*
 * Listens to one rewarded-video ad's events: show and bar click are reported to the eCPM logger,
 * the event tracker and Umeng with the entity's ad fields, and close, skip or video completion
 * sends one true result to the callback. The delivered flag is the only mutable state; it makes
 * the first of those three events win and turns later ones into no-ops. Reward verification,
 * reward arrival and video error do nothing, so this class never sends false.
 */
package unnamed

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.obvavex.base.model.entity.AdEntity

/**
 * 激励视频广告回调处理
 */
class RewardVideoCallback(
    private val ad: TTRewardVideoAd,
    private val entity: AdEntity,
    private val callback: ResultCallback<Boolean>
) : TTRewardVideoAd.RewardAdInteractionListener {

    /** Set by the first result, so one show gives the callback one result. */
    private var delivered = false

    /**
     * Example: skip then close calls this twice; the first call sets delivered and sends true, the
     * second returns at once.
     */
    private fun deliver() {
        if (delivered) return
        delivered = true
        callback.onResult(true)
    }

    override fun onAdShow() {
        // mediationManager and showEcpm may be null, so every value built from ecpm below may be
        // null too.
        val ecpm = ad.mediationManager?.showEcpm
        // The first argument is 3 here and 2 in onAdVideoBarClick, separating show from click in
        // the eCPM report.
        AdEcpmLogger.report(3, ecpm?.ecpm, "AD_JILI_VIDEO", ecpm?.sdkName, entity.advertisementCode)
        AdEventTracker.ReportSourceSplashShow.report(
            ecpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        // The Umeng keys mirror the tracker fields, with gromoreId sent as adCodeBitsID.
        UmengEvent.UmeAdExposure.trackEvent(
            mapOf(
                "adAllianceName" to ecpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    override fun onAdVideoBarClick() {
        val ecpm = ad.mediationManager?.showEcpm
        AdEcpmLogger.report(2, ecpm?.ecpm, "AD_JILI_VIDEO", ecpm?.sdkName, entity.advertisementCode)
        AdEventTracker.ReportSourceSplashClick.report(
            ecpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mapOf(
                "adAllianceName" to ecpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * Close, skip and video completion all deliver true; whichever comes first is the show's one
     * result.
     */
    override fun onAdClose() {
        deliver()
    }

    override fun onVideoComplete() {
        // Delivers before reporting, so the callback gets its result even if a report below
        // throws.
        deliver()
        val ecpm = ad.mediationManager?.showEcpm
        AdEventTracker.ReportSourceVideoComplete.report(
            ecpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdVideoFinished.trackEvent(
            mapOf(
                "adAllianceName" to ecpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * An error delivers nothing, so a failed show with no later close or skip leaves the callback
     * without a result.
     */
    override fun onVideoError() {}

    /**
     * Ignored: the result does not depend on whether the reward was verified or valid.
     */
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {}

    override fun onSkippedVideo() {
        deliver()
    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {}
}
