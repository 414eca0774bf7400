/*
 * Reacts to the full-screen video ad's show, click, skip and close events. Show and click each
 * send the same three reports: an eCPM log, a tracker event and a Umeng event. The network name
 * and eCPM are read from the ad's mediation manager when each event fires, so they are null if it
 * has no show entry. The ad code, type, name and gromoreId come from the entity. The callback
 * hears true on show and false on skip or close.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.obvavex.base.model.entity.AdEntity

internal class FullScreenVideoInteractionListener(
    private val callback: ResultCallback<Boolean>?,
    private val ad: TTFullScreenVideoAd,
    private val entity: AdEntity
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * The callback gets true before any report is sent. A video that is skipped and then closed
     * delivers true and then false twice, so one ad can invoke the callback three times.
     */
    override fun onAdShow() {
        callback?.onResult(true)
        // The eCPM log is tagged with code 3 here and 2 on click, both under the inner-screen
        // label.
        AdEcpmLogger.report(
            3,
            ad.mediationManager?.showEcpm?.ecpm,
            "AD_INNER_SCREEN",
            ad.mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.Show.report(
            ad.mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdExposure.trackEvent(
            mutableMapOf(
                "adAllianceName" to ad.mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * The elvis operator turns the null-safe call's nullable result into Unit, so the expression
     * body matches the override even when callback is null.
     */
    override fun onSkippedVideo() = callback?.onResult(false) ?: Unit

    override fun onVideoComplete() = Unit
    override fun onAdVideoBarClick() {
        AdEcpmLogger.report(
            2,
            ad.mediationManager?.showEcpm?.ecpm,
            "AD_INNER_SCREEN",
            ad.mediationManager?.showEcpm?.sdkName,
            entity.advertisementCode
        )
        AdEventTracker.Click.report(
            ad.mediationManager?.showEcpm?.sdkName,
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdClick.trackEvent(
            mutableMapOf(
                "adAllianceName" to ad.mediationManager?.showEcpm?.sdkName,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    override fun onAdClose() = callback?.onResult(false) ?: Unit
}
