/*
 * Turns a draw-feed ad load result into a View for ResultCallback, and reports the load outcome to
 * AdEventTracker and UmengEvent. onDrawFeedAdLoad reports the fill once. Then, for each ad, it
 * either hands null to the callback or registers an ExpressDrawRenderCallback and starts render,
 * so the view arrives later from that render listener. onError hands null and reports the failure.
 * The entity fields are copied into every report, so both trackers receive matching type, name,
 * gromoreId and code.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.obvavex.base.model.entity.AdEntity

class DrawFeedAdLoadCallback internal constructor(
    private val callback: ResultCallback<View?>,
    private val entity: AdEntity
) : TTAdNative.DrawFeedAdListener {

    override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
        // A null or empty list ends here with a single null result and no fill report.
        if (ads.isNullOrEmpty()) {
            callback.onResult(null)
            return
        }
        AdEventTracker.AdPadding.report(
            source = "",
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = 0,
            errorMsg = "",
            identification = entity.advertisementCode
        )
        UmengEvent.UmeAdPadding.trackEvent(
            mapOf(
                pair("adAllianceName", 0),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
        // Each ad produces its own outcome, so with two ads the callback can be called twice, for
        // example once with null and once later with a rendered view.
        ads.forEach { ad ->
            val manager = ad.mediationManager
            // return@forEach only skips to the next ad and does not leave onDrawFeedAdLoad.
            if (manager == null) {
                callback.onResult(null)
                return@forEach
            }
            ad.setCanInterruptVideoPlay(true)
            // Only express ads can lead to a view; non-express ads yield null, since this listener
            // builds no layout for them.
            if (manager.isExpress) {
                ad.setExpressRenderListener(
                    ExpressDrawRenderCallback(
                        callback = callback, ad = ad, entity = entity
                    )
                )
                // The render listener is set before render() so that it is attached when the
                // render result comes back.
                ad.render()
            } else {
                callback.onResult(null)
            }
        }
    }

    override fun onError(code: Int, message: String?) {
        // The null result goes out before the failure reports, and a null message is reported as
        // an empty string to both trackers.
        callback.onResult(null)
        AdEventTracker.RequestFailure.report(
            source = "",
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = code,
            errorMsg = message.orEmpty(),
            identification = entity.advertisementCode
        )
        UmengEvent.UmenRequestFailure.trackEvent(
            mapOf(
                pair("adAllianceName", 0),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adErrorCode", code),
                pair("adErrorMsg", message ?: ""),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }
}
