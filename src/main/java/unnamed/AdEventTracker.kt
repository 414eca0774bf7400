/*
 * Maps each kind of ad event to one fixed eventId and records it in the app's event collection as
 * an AdvertEventModel. Each sealed subclass is a singleton standing for one event. The companion's
 * getters only return one of these singletons, so every alias of an event yields the very same
 * object. report fills the model from the caller's slot data and hands it to
 * AppSdkManager.recordAction with action type 1.
 */
package unnamed

import com.obvavex.base.model.collection.AdvertEventModel

/**
 * Ad events for the app's own event collection: a report is recorded as an action of type 1 that
 * carries an AdvertEventModel (AppSdkManager.recordAction), queued and uploaded together with the
 * click (type 2) and video (type 3) events. Each eventId is the name of the Umeng event the callers
 * send next to it (UmengEvent.UmeAdAsk, UmeAdPadding, ...), so both series count the same thing.
 *
 * The ad callbacks name one event by a different name per ad format; the names in the companion
 * stand for the object they return, so every name of one event reports the same eventId.
 */
sealed class AdEventTracker(
    private val eventId: String
) {

    /** 广告请求 */
    object ReportSourceDefault : AdEventTracker("Ume_ADAsk")

    /** 广告填充 */
    object AdPadding : AdEventTracker("Ume_ADPadding")

    /** 广告请求失败 */
    object RequestFailure : AdEventTracker("Umen_Request_failure")

    /** 广告曝光 */
    object AdExposure : AdEventTracker("Ume_ADExposure")

    /** 广告点击 */
    object AdClick : AdEventTracker("Ume_ADClick")

    /** 广告视频播放完成 */
    object ReportSourceVideoComplete : AdEventTracker("Ume_ADvideo_finished")

    /**
     * These are getters, not new objects. Show and ReportSourceSplashShow both return AdExposure,
     * so comparing them with == or === gives true.
     */
    companion object {
        /** 广告填充: full-screen and banner loads */
        val LoadSuccess: AdEventTracker get() = AdPadding

        /** 广告填充: TopOn reward video loads */
        val ReportSourceLoaded: AdEventTracker get() = AdPadding

        /** 广告请求失败: full-screen and banner loads */
        val LoadError: AdEventTracker get() = RequestFailure

        /** 广告请求失败: TopOn reward video loads */
        val ReportSourceFailed: AdEventTracker get() = RequestFailure

        /** 广告曝光: full-screen and banner ads */
        val Show: AdEventTracker get() = AdExposure

        /** 广告曝光: splash and reward video ads */
        val ReportSourceSplashShow: AdEventTracker get() = AdExposure

        /** 广告点击: full-screen and banner ads */
        val Click: AdEventTracker get() = AdClick

        /** 广告点击: splash and reward video ads */
        val ReportSourceSplashClick: AdEventTracker get() = AdClick

        /** 广告视频播放完成: TopOn reward video */
        val ReportSourcePlayEnd: AdEventTracker get() = ReportSourceVideoComplete
    }

    /**
     * Records one ad event. [source] is the ad network that served the ad (null or empty before a
     * network is known), [type], [name], [gromoreId] and [identification] come from the slot's
     * AdEntity, and [errorCode]/[errorMsg] are 0 and "" unless a load failed. [platformType] is the
     * slot's platform (2 for TopOn); [networkPlacementId], the TopOn network's own placement id,
     * travels in the model's adMap field and is empty when not given.
     */
    fun report(
        source: String?,
        type: String,
        name: String,
        gromoreId: String,
        errorCode: Int,
        errorMsg: String,
        identification: String,
        platformType: Int = 1,
        networkPlacementId: String? = null
    ) {
        // A null source becomes the empty string. The error code is sent as text, so a load
        // without an error sends "0". A null networkPlacementId becomes an empty adMap.
        // platformType is 1 when the caller gives none, and eventId comes from the subclass the
        // call is made on.
        AppSdkManager.recordAction(
            type = 1,
            action = AdvertEventModel(
                eventId = eventId,
                adAllianceName = source.orEmpty(),
                adTypeString = type,
                adName = name,
                adCodeBitsID = gromoreId,
                adErrorCode = errorCode.toString(),
                adErrorMsg = errorMsg,
                adMap = networkPlacementId.orEmpty(),
                adidentification = identification,
                platform = platformType
            )
        )
    }
}
