/*
 * Keeps the playback and follow state for the home video screens in one object and wraps the
 * backend calls for following a series, liking an episode and loading a video. Persistent values
 * (the last watched video, the unfollow list and the watch positions) go through prefs as JSON
 * strings and are read back on every access. Caches and id sets live only in memory. The click
 * handlers check the login and a click interval, show a loading indicator, call the matching
 * request method, and update the passed views from that method's callback. The follow and like
 * requests call their ResultCallback only from the backend's onSuccess.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.obvavex.account.LoginActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.image.GifImageView
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.Episode
import com.obvavex.main.model.entity.HistoryVideo
import com.obvavex.main.model.entity.Video
import java.util.ArrayList

object HomeVideoManager {

    /**
     * Returns the object itself, so callers can reach it through an instance property.
     */
    val instance get() = this

    private var history: HistoryVideo? = null
        get() {
            // Reads prefs again on every access, so the backing field only mirrors the last read
            // and never acts as a cache; a blank or missing string yields null.
            field = prefs.getString("main_HistoryVideo").let {
                if (!it.isNullOrBlank()) JsonUtil.getGson().fromJson(it, HistoryVideo::class.java) else null
            }
            return field
        }
        set(value) {
            field = value
            // Writes through to prefs at once, so the next read of history parses this value back.
            prefs.putString("main_HistoryVideo", JsonUtil.toJson(value))
        }

    fun getHistoryVideo(): HistoryVideo? = history

    fun setHistoryVideo(historyVideo: HistoryVideo?) { history = historyVideo }

    var bingeNotified = false

    /**
     * Videos keyed by fakeId; loadVideo answers from here only when the cached entry has video
     * files, and onLikeClick writes the updated video back.
     */
    val videoCache = mutableMapOf<String, Video>()

    val positionMap = mutableMapOf<String, Int>()

    var currentCompilation: Compilation? = null

    var currentEpisode: Episode? = null

    /**
     * Id of the episode that the saved playPosition belongs to; it is 0 when no episode was
     * current at save time.
     */
    var episodeId: Long = 0

    /**
     * Where playback of episode [episodeId] stopped, in milliseconds; the player saves it when it
     * pauses.
     */
    private var playPosition: Long = 0

    /**
     * Keeps [position] as where the current episode's playback stopped.
     */
    fun savePlayPosition(position: Long) {
        episodeId = currentEpisode?.id ?: 0L
        playPosition = position
    }

    /**
     * Ids of the episodes the backend confirmed unlocked (with K-coins or a reward ad) for the
     * current user while the app runs. The player counts them as unlocked before their lock state
     * is loaded again; a change of user clears them.
     */
    val unlockedEpisodes = HashSet<Long>()

    /**
     * Series ids followed in this session; bingeVideo adds an id after a successful follow and
     * removes it after a successful unfollow.
     */
    val bingeIds = ArrayList<Long>()

    /**
     * Returns the stored unfollowed ids, or null when nothing or only blank text is stored.
     * javaObjectType makes Gson build boxed java.lang.Long elements for the generic list.
     */
    fun getUnsubscribeList(): List<Long>? {
        return prefs.getString("home_unSubscribeList").let {
            if (!it.isNullOrBlank()) {
                JsonUtil.getGson().fromJson<List<Long>>(it, ListParameterizedType(Long::class.javaObjectType))
            } else {
                null
            }
        }
    }

    /**
     * Overwrites the whole stored list, so a caller that adds an id has to merge in the old list
     * itself, as bingeVideo does.
     */
    fun saveUnsubscribeList(list: List<Long>?) {
        prefs.putString("home_unSubscribeList", JsonUtil.toJson(list))
    }

    private val pendingIds = ArrayList<Long>()

    /**
     * Sends a follow request when isBinge is true and an unfollow request otherwise, but only for
     * a logged-in user; otherwise it opens the login screen on the top activity if there is one.
     * response is called only from onSuccess, after bingeIds is updated, and receives null.
     */
    fun bingeVideo(isBinge: Boolean, id: Long, response: ResultCallback<Void?>) {
        if (UserManager.isLoggedIn()) {
            if (isBinge) {
                AppEvents.addBinge(
                    id,
                    object : BaseResultObserver<BaseResult>() {
                        override fun onSuccess(result: BaseResult) {
                            bingeIds += id
                            response.onResult(null)
                            AppHelper.showToastIfNotBlank("已加入追剧列表")
                        }
                    },
                )
            } else {
                AppEvents.removeBinge(
                    id,
                    object : BaseResultObserver<BaseResult>() {
                        override fun onSuccess(result: BaseResult) {
                            // A stored list that is missing or already holds the id is left unchanged
                            if (getUnsubscribeList() != null && getUnsubscribeList()?.contains(id) != false) {
                                bingeIds.remove(id)
                                response.onResult(null)
                                AppHelper.showToastIfNotBlank("已取消追剧")
                            } else {
                                // Puts id first and then the stored ids; with stored [3, 5] and id
                                // 7, the saved list is [7, 3, 5].
                                saveUnsubscribeList(
                                    ArrayList<Long>().apply {
                                        add(id)
                                        if (getUnsubscribeList() != null) {
                                            this.addAll(getUnsubscribeList()!!)
                                        }
                                    },
                                )
                                bingeIds.remove(id)
                                response.onResult(null)
                                AppHelper.showToastIfNotBlank("已取消追剧")
                            }
                        }
                    },
                )
            }
        } else {
            // With no top activity nothing happens, and response is never called.
            if (AppInitializer.activityStack.topActivity != null) {
                LoginActivity.start(AppInitializer.activityStack.topActivity!!)
            }
        }
    }

    /**
     * Handles a tap on the follow button; isBinge is the state being requested and is passed
     * unchanged to bingeVideo.
     */
    fun onBingeClick(isfavordata: Boolean, isBinge: Boolean, vid: Long, tvBinge: TextView, gifBinge: GifImageView) {
        if (!UserManager.isLoggedIn()) {
            // Requires a current base activity; the !! throws when there is none.
            LoginActivity.start(AppHelper.getCurrentBaseActivity()!!)
            return
        }
        // Returns with no request and no loading indicator when CommUtil.isIntervalElapsed()
        // reports false.
        if (!CommUtil.isIntervalElapsed()) return
        // Offers to open the notification settings when notifications are off and the
        // notificationbinge flag in BatchStore is set. The dialog does not block, so the request
        // below is sent whatever the answer.
        if (
            !PushManager.getInstance().areNotificationsEnabled(AppHelper.getCurrentBaseActivity()!!) &&
            BatchStore.instance.getBoolean("notificationbinge")
        ) {
            AppHelper.getCurrentBaseActivity()!!.showEnsureDialog(
                "开启",
                "取消",
                content = "开启通知权限用于接收短剧更新状态",
            ) { isSuccess: Boolean ->
                if (isSuccess) {
                    PushManager.getInstance().openNotification(AppHelper.getCurrentBaseActivity()!!)
                }
            }
        }
        // Shown here and hidden only inside updateBingeState, which runs from bingeVideo's success
        // callback.
        AppHelper.showLoading()

        // The animation plays only when following, and after one loop onEnd swaps the GIF back to
        // the text; the label and the selected state are set in both directions.
        fun updateBingeState(v: Void?) {
            AppHelper.hideLoading()
            if (isBinge) {
                gifBinge.setGifResource(R.drawable.home_ic_binge_gif)
                tvBinge.visibility = View.GONE
                gifBinge.visibility = View.VISIBLE
                gifBinge.playGif(
                    1,
                    object : GifImageView.AnimationCallback {
                        override fun onStart() {
                        }

                        override fun onEnd() {
                            gifBinge.visibility = View.GONE
                            tvBinge.visibility = View.VISIBLE
                        }

                        override fun onProgress(progress: Float) {
                        }
                    },
                )
            }
            tvBinge.text = if (isBinge) "已追" else "追剧"
            tvBinge.isSelected = isBinge
        }

        bingeVideo(isBinge, vid) { result ->
            updateBingeState(result)
        }
    }

    /**
     * Uses the same login and callback pattern as bingeVideo, for liking or unliking one episode;
     * a toast confirms the new state.
     */
    private fun submitLike(isLike: Boolean, episodeId: Long, response: ResultCallback<Void?>) {
        if (UserManager.isLoggedIn()) {
            AppEvents.likeEpisode(isLike, episodeId, object : BaseResultObserver<BaseResult>() {
                override fun onSuccess(result: BaseResult) {
                    response.onResult(null)
                    AppHelper.showToastIfNotBlank(if (isLike) "该剧集已点赞" else "该剧集已取消点赞")
                }
            })
        } else {
            if (AppInitializer.activityStack.topActivity != null) {
                LoginActivity.start(AppInitializer.activityStack.topActivity!!)
            }
        }
    }

    /**
     * Toggles the like on video. The requested state is the opposite of video.isLike, and the
     * views and the cached copy are updated in the success callback.
     */
    fun onLikeClick(isfavordata: Boolean, video: Video, tvLike: TextView, gifLike: GifImageView) {
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(AppHelper.getCurrentBaseActivity()!!)
            return
        }
        if (!CommUtil.isIntervalElapsed()) return
        AppHelper.showLoading()

        // The like animation runs only when video.isLike was false, which matches the like request
        // sent below; onEnd waits 300 ms before showing the text again.
        fun updateLikeState(v: Void?) {
            AppHelper.hideLoading()
            if (!video.isLike) {
                tvLike.visibility = View.GONE
                gifLike.setGifResource(R.drawable.home_ic_like_gif)
                gifLike.visibility = View.VISIBLE
                gifLike.playGif(
                    times = 1,
                    callback = object : GifImageView.AnimationCallback {
                        override fun onStart() {
                        }

                        override fun onProgress(progress: Float) {
                        }

                        override fun onEnd() {
                            tvLike.postDelayed({
                                gifLike.visibility = View.GONE
                                tvLike.visibility = View.VISIBLE
                            }, 300L)
                        }
                    },
                )
            }
            // Sets alreadyFavorite from the button's previous selected state, reselects the button
            // from video.isLike, and moves favoriteNum one step in the new direction: "12" becomes
            // "13" when the button ends up selected, and "11" otherwise.
            video.alreadyFavorite = if (tvLike.isSelected) 0 else 1
            tvLike.isSelected = video.isLike
            video.favoriteNum = (NumberUtil.toInt(video.favoriteNum) + if (tvLike.isSelected) 1 else -1).toString()
            tvLike.text = video.likeString
            // Stores the changed video under its fakeId, so loadVideo returns the updated like
            // state on a cache hit.
            videoCache[video.fakeId] = video
        }

        submitLike(
            !video.isLike,
            video.videoId,
        ) { result ->
            updateLikeState(result)
        }
    }

    /**
     * Collects ids only for a logged-in user; null ids are ignored.
     */
    fun addPendingId(id: Long?) {
        if (UserManager.isLoggedIn() && id != null) {
            pendingIds.add(id)
        }
    }

    /**
     * Does nothing when the user is logged out.
     */
    fun sendWatchRecord(compilationId: Long, shortId: Long) {
        if (UserManager.isLoggedIn()) {
            AppEvents.sendWatchRecord(compilationId, shortId)
        }
    }

    /**
     * Answers from videoCache only if the cached video has video files; otherwise it fetches by
     * videoId and caches the result under videoFakeId. A fetched video without files answers null,
     * and because handleError has an empty body, a failed fetch does not call response.
     */
    fun loadVideo(videoId: Long, videoFakeId: String, response: ResultCallback<Video?>) {
        if (videoCache.containsKey(videoFakeId) && videoCache[videoFakeId]!!.videoFiles.isNotEmpty()) {
            response.onResult(videoCache[videoFakeId])
        } else {
            AppEvents.fetchVideo(videoId, videoFakeId, object : BaseResultObserver<SimpleResult<Video>>() {
                override fun handleError(code: String, t: Throwable) {
                }

                override fun onSuccess(result: SimpleResult<Video>) {
                    if (result.body != null && result.body!!.videoFiles.isNotEmpty()) {
                        videoCache[videoFakeId] = result.body!!
                        response.onResult(result.body)
                    } else {
                        response.onResult(null)
                    }
                }
            })
        }
    }

    /**
     * Reads the whole position map, sets one entry and writes the whole map back; for stored
     * {"a":1200} and a save of ("b", 500), the result holds both keys. When parseMap returns null,
     * an empty map is started.
     */
    fun saveWatchPosition(fakID: String, position: Int) {
        val store = prefs
        val history = store.getString("home_watchVideoPosition")

        val historyMap = JsonUtil.parseMap(history)?.toMutableMap() ?: mutableMapOf()
        historyMap[fakID] = position
        store.putString("home_watchVideoPosition", JsonUtil.toJson(historyMap))
    }

    /**
     * Returns 0 for an unknown id or when no map is stored; a stored 1500.0 comes back as 1500.
     */
    fun getWatchPosition(fakID: String): Int {
        val store = prefs
        val history = store.getString("home_watchVideoPosition")

        val historyMap = JsonUtil.parseMap(history)
        return if (historyMap != null && historyMap[fakID] != null) {
            // Stored numbers come back from JSON as Double
            (historyMap[fakID] as Double).toInt()
        } else {
            0
        }
    }
}
