/*
 * Keeps one ad configuration per placement in a process-wide singleton, plus a few persisted
 * timestamps. registerCallbacks sends one AppApi.getAdvertisement request per placement key. When
 * a response has content, it replaces the matching field. Until then, or when a request fails or
 * comes back empty, the field keeps its blank AdEntity default. The timestamp properties hold no
 * state here: every read and write goes to BatchStore, so the values outlive the process.
 * loadColdOpenAd works differently from the other placements: it stores nothing and hands its
 * result straight to the caller.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.AdEntity
import com.obvavex.base.model.entity.SimpleResult

object AdvertManager {

    /**
     * Returns the object itself, so callers written against an instance accessor reach the same
     * single copy.
     */
    val instance get() = this

    /**
     * Becomes true as soon as the reward video request succeeds, even when the response body is
     * empty; nothing shown here sets it back to false.
     */
    var videoUnlocked = false

    /**
     * Every placement starts as a default AdEntity, so readers get a blank entity rather than null
     * before any response arrives or when none ever does.
     */
    var drawAd = AdEntity()
    var videoDrawAd = AdEntity()
    var rewardVideoAd = AdEntity()
    var bannerAd = AdEntity()
    var findPageInsertAd = AdEntity()
    var homeInsertAd = AdEntity()
    var hotOpenAd = AdEntity()
    var infoAd = AdEntity()
    var leaveInfoAd = AdEntity()
    var rewardVideoInfoAd = AdEntity()
    var findDrawAdFree = AdEntity()
    var videoDrawAdFree = AdEntity()
    var insertVideoPauseAd = AdEntity()

    /**
     * Getter and setter go straight to BatchStore under a key prefixed with AdvertManager_, and an
     * unset key reads as 0L; the four time properties below follow the same pattern with their own
     * keys.
     */
    var findDrawAdFreeTime: Long
        get() = BatchStore.getLong("AdvertManager_findDrawAdFreeTime", 0L)
        set(value) = BatchStore.setLong("AdvertManager_findDrawAdFreeTime", value)

    var homeInsertAdTime: Long
        get() = BatchStore.getLong("AdvertManager_homeInsertAdTime", 0L)
        set(value) = BatchStore.setLong("AdvertManager_homeInsertAdTime", value)

    var compilationDrawAdFreeTime: Long
        get() = BatchStore.getLong("AdvertManager_compilationDrawAdFreeTime", 0L)
        set(value) = BatchStore.setLong("AdvertManager_compilationDrawAdFreeTime", value)

    var compilationInsertAdTime: Long
        get() = BatchStore.getLong("AdvertManager_compilationInsertAdTime", 0L)
        set(value) = BatchStore.setLong("AdvertManager_compilationInsertAdTime", value)

    var logoutInfoAdTime: Long
        get() = BatchStore.getLong("AdvertManager_logoutInfoAdTime", 0L)
        set(value) = BatchStore.setLong("AdvertManager_logoutInfoAdTime", value)

    /**
     * The ad fields are only filled inside these observers, so this should run before they are
     * read. Each observer writes only its own field, so one placement's result never depends on
     * another. Calling it again refetches every placement and overwrites whatever a successful
     * response returns.
     */
    fun registerCallbacks() {
        AppApi.getAdvertisement("Tiantian_Play_Videounlock", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                videoUnlocked = true
                // Only a response reporting notEmpty replaces the field, and its body is then
                // taken as non-null; otherwise the previous value stays in place.
                if (simpleResult.notEmpty) {
                    rewardVideoAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_open_hot", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    hotOpenAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_draw", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    drawAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_Insert_findpage", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    findPageInsertAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_Insert_homepage", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    homeInsertAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_banner", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    bannerAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_video_draw", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    videoDrawAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_info", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    infoAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_leave_info", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    leaveInfoAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_Videounlock_info", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    rewardVideoInfoAd = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_finddraw_ADfree", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    findDrawAdFree = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_videodraw_ADfree", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    videoDrawAdFree = simpleResult.body!!
                }
            }
        })
        AppApi.getAdvertisement("Tiantian_Android_Insert_videopause", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                if (simpleResult.notEmpty) {
                    insertVideoPauseAd = simpleResult.body!!
                }
            }
        })
    }

    /**
     * Unlike the placements above, the result is passed straight to callback and kept nowhere. On
     * success the callback gets the body, which may itself be null.
     */
    fun loadColdOpenAd(callback: ResultCallback<AdEntity>) {
        AppApi.getAdvertisement("Tiantian_Android_open_cold", object : BaseResultObserver<SimpleResult<AdEntity>>() {
            // An error is mapped to a null result instead of leaving the callback unanswered, so
            // the caller must treat null as no cold-start ad.
            override fun handleError(code: String, e: Throwable) {
                callback.onResult(null)
            }

            override fun onSuccess(simpleResult: SimpleResult<AdEntity>) {
                callback.onResult(simpleResult.body)
            }
        })
    }
}
