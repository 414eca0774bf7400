/*
 * Receives the render outcome, and the later show and click events, for one draw-feed ad set up by
 * DrawFeedAdLoadCallback. A successful render passes ad.adView to the shared ResultCallback and a
 * failed one passes null, so this listener completes the load that the draw load callback began.
 * Show and click each send the entity fields, plus the mediation showEcpm sdkName, to
 * UmengAdvertiseLog, AdEventTracker and UmengEvent, in that order.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.obvavex.base.model.entity.AdEntity

class ExpressDrawRenderCallback internal constructor(
    private val callback: ResultCallback<View?>,
    private val ad: TTDrawFeedAd,
    private val entity: AdEntity
) : MediationExpressRenderListener {

    override fun onRenderSuccess(
        view: View?, width: Float, height: Float, isExpress: Boolean
    ) {
        // The result is ad.adView rather than the view parameter given to this method; width,
        // height and isExpress are not used.
        callback.onResult(ad.adView)
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        // The message and code are dropped, so the caller only sees null.
        callback.onResult(null)
    }

    override fun onAdShow() {
        // Each mediationManager?.showEcpm read is null-safe, so a missing manager or ecpm sends
        // null ecpm and sdkName instead of throwing. The first argument is 3 here and 2 in
        // onAdClick, and "AD_DRAW_SCREEN" tags both.
        UmengAdvertiseLog.report(3, ad.mediationManager?.showEcpm?.ecpm, "AD_DRAW_SCREEN",
                ad.mediationManager?.showEcpm?.sdkName, entity.advertisementCode)
        AdEventTracker.AdExposure.report(
            source = ad.mediationManager?.showEcpm?.sdkName,
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = 0,
            errorMsg = "",
            identification = entity.advertisementCode
        )
        UmengEvent.UmeAdExposure.trackEvent(
            mapOf(
                pair("adAllianceName", ad.mediationManager?.showEcpm?.sdkName),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }

    override fun onAdClick() {
        // Same report as in onAdShow but with first argument 2, followed by the click events to
        // the other two trackers.
        UmengAdvertiseLog.report(2, ad.mediationManager?.showEcpm?.ecpm, "AD_DRAW_SCREEN",
                ad.mediationManager?.showEcpm?.sdkName, entity.advertisementCode)
        AdEventTracker.AdClick.report(
            source = ad.mediationManager?.showEcpm?.sdkName,
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = 0,
            errorMsg = "",
            identification = entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mapOf(
                pair("adAllianceName", ad.mediationManager?.showEcpm?.sdkName),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }
}
