/*
 * Handles a splash ad whose result is reported as a Boolean, not a view. Load success does
 * nothing; the work waits for onSplashRenderSuccess. That method reports the fill, attaches a
 * SplashAdEventListener with the same callback and entity, then replaces the layout's children
 * with the adapted splash view. Load and render failure both send false, but only a load failure
 * is reported to the trackers.
 */
package unnamed

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.obvavex.base.model.entity.AdEntity

/**
 * Splash load listener that puts the rendered splash view into layout. The callback gets false
 * when the load or the render fails. After a render, it passes to SplashAdEventListener together with entity.
 */
class SplashAdLoadCallback internal constructor(
    private val callback: ResultCallback<Boolean>,
    private val entity: AdEntity,
    private val layout: FrameLayout
) : TTAdNative.CSJSplashAdListener {

    /**
     * Nothing happens on load; the ad is only used once rendering succeeds.
     */
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) = Unit

    override fun onSplashLoadFail(error: CSJAdError?) {
        callback.onResult(false)
        // A null error is reported as code -1 with an empty message to both trackers.
        AdEventTracker.RequestFailure.report(
            source = "",
            type = entity.advertisementType,
            name = entity.advertisementName,
            gromoreId = entity.gromoreId,
            errorCode = error?.code ?: -1,
            errorMsg = error?.msg.orEmpty(),
            identification = entity.advertisementCode
        )
        UmengEvent.UmenRequestFailure.trackEvent(
            mapOf(
                pair("adAllianceName", ""),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adErrorCode", error?.code ?: -1),
                pair("adErrorMsg", error?.msg ?: ""),
                pair("adidentification", entity.advertisementCode)
            )
        )
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        // A null ad returns without any callback or report, so the callback hears nothing for that
        // load.
        if (ad == null) return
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
                pair("adAllianceName", ""),
                pair("adType", entity.advertisementType),
                pair("adName", entity.advertisementName),
                pair("adCodeBitsID", entity.gromoreId),
                pair("adidentification", entity.advertisementCode)
            )
        )
        // This method never calls the callback itself; any later result is left to
        // SplashAdEventListener, which receives the same callback.
        ad.setSplashAdListener(
            SplashAdEventListener(
                entity = entity, callback = callback
            )
        )
        // ScreenUtil.adaptView runs on the splash view before the view enters the layout.
        val view = ad.splashView.also { view ->
            ScreenUtil.adaptView(view)
        }
        // Clearing the layout first leaves the splash view as its only child, so a second render
        // does not stack views.
        layout.removeAllViews()
        layout.addView(view)
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) = callback.onResult(false)

}
