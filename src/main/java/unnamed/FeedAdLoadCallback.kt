/*
 * Turns a native feed ad load result into a View for ResultCallback, and reports fill and failure
 * to AdEventTracker and UmengEvent. Unlike the draw path, the view is built synchronously. Each
 * non-express ad goes through createView with the current base activity and a
 * FeedAdInteractionCallback, and the result is handed straight to the callback. Express ads and
 * ads without a mediation manager yield null.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.obvavex.base.model.entity.AdEntity

class FeedAdLoadCallback internal constructor(
    private val callback: ResultCallback<View?>,
    private val entity: AdEntity
) : TTAdNative.FeedAdListener {

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        // A null or empty list is no fill.
        if (ads.isNullOrEmpty()) {
            callback.onResult(null)
            return
        }
        // The fill event goes to each tracker once.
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
        // Each ad produces one callback result, so a list of three ads gives three onResult calls.
        ads.forEach { ad ->
            val manager = ad.mediationManager
            // return@forEach moves on to the next ad rather than leaving the method.
            if (manager == null) {
                callback.onResult(null)
                return@forEach
            }
            // Express feed ads are not rendered here and yield null; only non-express ones become
            // a view.
            if (manager.isExpress) {
                callback.onResult(null)
            } else {
                // Whatever createView returns, null included, is passed on directly. The activity
                // is read from AppHelper on each call and is not stored by this listener.
                callback.onResult(
                    createView(
                        entity = entity,
                        ad = ad,
                        activity = AppHelper.getCurrentBaseActivity(),
                        container = null,
                        interaction = FeedAdInteractionCallback(
                            feedAd = ad, entity = entity
                        )
                    )
                )
            }
        }
    }

    override fun onError(code: Int, message: String?) {
        // Same order as the draw listener: the null result goes out first, then the failure
        // reports, and a null message becomes an empty string.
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
