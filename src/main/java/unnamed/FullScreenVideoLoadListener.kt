/*
 * Receives the outcome of a full-screen video load for one ad entity, and either shows the ad at
 * once or parks it in AdManager for later. With preload false, the ad goes straight to
 * AdManager.showInsertFullScreenAd from the load callback. With preload true, nothing is shown,
 * and the cached ad is stored in a slot chosen by the entity's type flags. Each success callback
 * and each error sends a tracker report and a Umeng event with 0 as the network name.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.obvavex.base.model.entity.AdEntity

internal class FullScreenVideoLoadListener(
    private val entity: AdEntity,
    private val preload: Boolean,
    private val callback: ResultCallback<Boolean>?
) : TTAdNative.FullScreenVideoAdListener {
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        // A null ad returns here with no show, no report and no callback, so a caller waiting on
        // callback gets no answer in this case.
        if (ad == null) return
        // Non-preload ads are shown from this load callback, while preload ads are stored only
        // when the cached callback fires.
        if (!preload) AdManager.instance.showInsertFullScreenAd(entity, ad, callback)
        AdEventTracker.LoadSuccess.report(
            "",
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdPadding.trackEvent(
            mutableMapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )

    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        // isFindInsert is checked first, so an entity with both flags lands in
        // preloadFullScreenAd. An entity with neither flag is not stored, and a null ad clears
        // whichever slot matches.
        if (preload) {
            if (entity.isFindInsert) {
                AdManager.instance.preloadFullScreenAd = ad
            } else if (entity.isHomeInsertType) {
                AdManager.instance.fullScreenAd = ad
            }
        }
        // This pair of reports runs on every cached callback whatever preload is, and it is the
        // same pair the load callback sends.
        AdEventTracker.LoadSuccess.report(
            "",
            entity.advertisementType,
            entity.advertisementName,
            entity.gromoreId,
            0,
            "",
            entity.advertisementCode
        )
        UmengEvent.UmeAdPadding.trackEvent(
            mutableMapOf(
                "adAllianceName" to 0,
                "adType" to entity.advertisementType,
                "adName" to entity.advertisementName,
                "adCodeBitsID" to entity.gromoreId,
                "adidentification" to entity.advertisementCode
            )
        )
    }

    /**
     * The no-argument cached overload does nothing; only the overload that receives the ad stores
     * it.
     */
    override fun onFullScreenVideoCached() = Unit

    /**
     * A failed load never calls callback. A null message is sent as an empty string in both
     * reports.
     */
    override fun onError(code: Int, message: String?) {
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
