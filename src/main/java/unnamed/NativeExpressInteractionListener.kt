/*
 * Handles display events for a rendered native express banner ad. Render success passes the ad's
 * view to the callback, and render failure passes null and reports a load error. Show and click
 * each send an eCPM log, a tracker event and a Umeng event. Only the first element of ads is read,
 * for both the view and the mediation data, so the list must be non-empty.
 * NativeExpressLoadListener checks this before it builds this listener and attaches it to ads[0].
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.obvavex.base.model.entity.AdEntity

internal class NativeExpressInteractionListener(
    private val ads: List<TTNativeExpressAd>,
    private val entity: AdEntity,
    private val callback: ResultCallback<View?>
) : TTNativeExpressAd.ExpressAdInteractionListener {
    /**
     * The view and type parameters are not read. The click is credited to ads[0], and the eCPM log
     * is tagged with code 2 and the banner-screen label.
     */
    override fun onAdClicked(view: View?, type: Int) {
        AdEcpmLogger.report(
            2,
            ads[0].mediationManager?.showEcpm?.ecpm,
            "AD_BANNER_SCREEN",
            ads[0].mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.Click.report(
            ads[0].mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mutableMapOf(
                "adAllianceName" to ads[0].mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * Sends the same reports as a click, but with code 3 for the eCPM log and the show and
     * exposure event kinds. sdkName and ecpm stay null if the mediation manager has no show entry.
     */
    override fun onAdShow(view: View?, type: Int) {
        AdEcpmLogger.report(
            3,
            ads[0].mediationManager?.showEcpm?.ecpm,
            "AD_BANNER_SCREEN",
            ads[0].mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.Show.report(
            ads[0].mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdExposure.trackEvent(
            mutableMapOf(
                "adAllianceName" to ads[0].mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // The callback gets ads[0].expressAdView rather than the view argument, and the width and
        // height are not used.
        callback.onResult(ads[0].expressAdView)
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        // The callback hears null before the failure is reported. A render failure is logged under
        // the same LoadError and request-failure events as a load error, with 0 as the network
        // name.
        callback.onResult(null)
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
