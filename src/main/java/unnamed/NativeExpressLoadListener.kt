/*
 * Starts the native express ad path. After a load, it reports success, wires a
 * NativeExpressInteractionListener to the first ad and asks that ad to render. The callback is
 * then answered by that listener, on render success or failure. A null or empty result and a load
 * error both answer the callback with null at once.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.obvavex.base.model.entity.AdEntity

internal class NativeExpressLoadListener(
    private val callback: ResultCallback<View?>,
    private val entity: AdEntity
) : TTAdNative.NativeExpressAdListener {
    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // Checking for empty as well as null keeps the ads[0] reads here and in the interaction
        // listener from throwing on an empty list.
        if (ads.isNullOrEmpty()) {
            callback.onResult(null)
            return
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
        // This success event carries the type, name and gromoreId but no adidentification entry.
        UmengEvent.UmeAdPadding.trackEvent(
            mutableMapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId
            )
        )
        // The listener is attached before render() so the render outcome has a receiver. It gets
        // the whole list but uses only the first ad, and no other ad in the list is rendered.
        ads[0].setExpressInteractionListener(
            NativeExpressInteractionListener(
                ads,
                entity,
                callback
            )
        )
        ads[0].render()
    }

    override fun onError(code: Int, message: String?) {
        // A load error answers the callback with null first, then sends the same failure reports
        // as a render failure.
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
