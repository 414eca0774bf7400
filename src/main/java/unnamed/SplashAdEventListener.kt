/*
 * Receives splash ad events for one AdEntity and forwards them to the caller's ResultCallback and
 * to three reporters. Clicks and closes both report false to the callback, and a show reports
 * nothing to it. Clicks and shows log the ecpm under AD_BEGIN_SCREEN with codes 2 and 3, plus
 * click or exposure events keyed by the mediation sdkName.
 */
package unnamed

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.obvavex.base.model.entity.AdEntity

class SplashAdEventListener(
    private val entity: AdEntity,
    private val callback: ResultCallback<Boolean>
) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdClick(splashAd: CSJSplashAd?) {
        // The callback fires before the null check, so the caller learns of a click even when
        // splashAd is null.
        callback.onResult(false)
        if (splashAd == null) return
        // The network name and ecpm come from mediationManager.showEcpm; a null at any step passes
        // null instead of throwing.
        AdEcpmLogger.report(
            2,
            splashAd.mediationManager?.showEcpm?.ecpm,
            "AD_BEGIN_SCREEN",
            splashAd.mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.ReportSourceSplashClick.report(
            splashAd.mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mapOf(
                "adAllianceName" to splashAd.mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
        // Every close type reports false, the same as a click.
        callback.onResult(false)
    }

    override fun onSplashAdShow(splashAd: CSJSplashAd?) {
        // A null ad skips all show reporting.
        if (splashAd == null) return
        AdEcpmLogger.report(
            3,
            splashAd.mediationManager?.showEcpm?.ecpm,
            "AD_BEGIN_SCREEN",
            splashAd.mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.ReportSourceSplashShow.report(
            splashAd.mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdExposure.trackEvent(
            mapOf(
                "adAllianceName" to splashAd.mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

}
