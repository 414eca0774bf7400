/*
 * Reports the show and click events for one native feed ad built by FeedAdLoadCallback, tagged
 * "AD_INFO_SCREEN". Both events read showEcpm from the ad's mediation manager and send it, with
 * the entity's type, name, gromoreId and code, to UmengAdvertiseLog, AdEventTracker and
 * UmengEvent. The nativeAd and view parameters are ignored, and the feedAd given at construction
 * supplies every value.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.obvavex.base.model.entity.AdEntity

class FeedAdInteractionCallback internal constructor(
    private val feedAd: TTFeedAd,
    private val entity: AdEntity
) : TTNativeAd.AdInteractionListener {

    override fun onAdShow(nativeAd: TTNativeAd?) {
        // The chain is null-safe, so without a mediation manager or showEcpm, ecpm and sdkName go
        // out as null rather than throwing.
        UmengAdvertiseLog.report(3, feedAd.mediationManager?.showEcpm?.ecpm, "AD_INFO_SCREEN",
                feedAd.mediationManager?.showEcpm?.sdkName, entity.advertisementCode)
        AdEventTracker.AdExposure.report(
            source = feedAd.mediationManager?.showEcpm?.sdkName,
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = 0,
            errorMsg = "",
            identification = entity.advertisementCode
        )
        UmengEvent.UmeAdExposure.trackEvent(
            mapOf(
                pair("adAllianceName", feedAd.mediationManager?.showEcpm?.sdkName),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }

    /**
     * Creative clicks are not reported; only onAdClicked sends click events.
     */
    override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) = Unit

    override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
        // Uses first argument 2, where onAdShow uses 3, with the same screen tag and fields.
        UmengAdvertiseLog.report(2, feedAd.mediationManager?.showEcpm?.ecpm, "AD_INFO_SCREEN",
                feedAd.mediationManager?.showEcpm?.sdkName, entity.advertisementCode)
        AdEventTracker.AdClick.report(
            source = feedAd.mediationManager?.showEcpm?.sdkName,
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = 0,
            errorMsg = "",
            identification = entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mapOf(
                pair("adAllianceName", feedAd.mediationManager?.showEcpm?.sdkName),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }
}
