/*
 * Wraps each home-module endpoint in one method that turns its arguments into a parameter map. The
 * map goes with the caller's observer to BaseApi's doGet for reads or postWithBody for writes.
 * Lists share the page-size constants below, so changing one constant resizes every list of that
 * kind. Fire-and-forget writes pass a fresh QuietCallback, so their callers get nothing back. The
 * rest deliver through the observer the caller supplies.
 */
package unnamed

import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.Episode
import com.obvavex.main.model.entity.GetVipOrKCoinConfigEntity
import com.obvavex.main.model.entity.GroupTotalEntity
import com.obvavex.main.model.entity.TheaterEntity
import com.obvavex.main.model.entity.Video

/**
 * Requests of the home module (theater, player, follows, reservations, history, search), one per
 * method, sent through BaseApi. Content paths are relative to the API host; the user-context
 * report goes to the report host like AppApi's reports. Reports that nobody waits for use
 * QuietCallback.
 */
object AppEvents : BaseApi() {

    /**
     * Returns the object itself, for callers that reach it as AppEvents.instance.
     */
    val instance get() = this

    /**
     * Lists are paged with pageNo from 1 and this page size, unless a method says otherwise.
     */
    private const val PAGE_SIZE = 20

    /**
     * Lock info comes in pages of 30 episodes; VideoDetailActivity and the player merge page n into
     * episodes (n - 1) * 30 onwards.
     */
    private const val EPISODE_PAGE_SIZE = 30

    /**
     * "换一批" on the detail page shows one batch: two rows of its 3-column grid.
     */
    private const val SIMILAR_BATCH_SIZE = 6

    // ---- home and theater ----

    /**
     * The home tab's section groups; isCompilation is 1 for groups of compilations.
     */
    fun fetchGroups(isCompilation: Int, observer: BaseResultObserver<SimpleResult<GroupTotalEntity>>) {
        doGet(
            "/cdp/section_group/list",
            mapOf("isCompilation" to isCompilation),
            observer
        )
    }

    /**
     * One page of a group's theater rows. offset is the number of rows already loaded (0 for the
     * first page), and tabIndex the group's 1-based position.
     */
    fun loadTheaterPage(tabIndex: Int, offset: Int, observer: BaseResultObserver<PageResult<TheaterEntity>>) {
        // Paging here is by offset, not pageNo. With PAGE_SIZE 20, the first call passes offset 0,
        // the next offset 20, then 40, each asking for 20 rows.
        doGet(
            "/cdp/theater/page",
            mapOf("tabIndex" to tabIndex, "offset" to offset, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * The words that rotate in the home search box.
     */
    fun fetchBanners(observer: BaseResultObserver<PageResult<String>>) {
        // No parameter map is passed, and the reply is a page of plain strings.
        doGet("/cdp/search/banner_words", null, observer)
    }

    /**
     * The VIP / K-coin display config; HomeStartup keeps its type.
     */
    fun subscribeConfig(observer: BaseResultObserver<SimpleResult<GetVipOrKCoinConfigEntity>>) {
        doGet("/cdp/app/vip_or_kcoin_config", null, observer)
    }

    // ---- compilation and episodes ----

    fun fetchCompilationDetail(fakeId: String, observer: BaseResultObserver<SimpleResult<Compilation>>) {
        // fakeId, not a numeric id, names the compilation here and in the episode, lock-info and
        // play-info requests.
        doGet(
            "/cdp/compilations/detail",
            mapOf("fakeId" to fakeId),
            observer
        )
    }

    /**
     * Counts one showing of a compilation's player page. The caller gets no result back.
     */
    fun onCompilationShown(compilationsId: Long) {
        // A new QuietCallback is made per call, so the outcome of the count reaches no caller.
        postWithBody(
            "/cdp/compilations/click",
            mapOf("compilationsId" to compilationsId),
            callback = QuietCallback()
        )
    }

    /**
     * Every episode of a compilation, in order.
     */
    fun fetchEpisodes(fakeId: String, observer: BaseResultObserver<PageResult<Episode>>) {
        // No pageNo or pageSize is sent, so all episodes come in one reply.
        doGet(
            "/cdp/compilations/episodes",
            mapOf("fakeId" to fakeId),
            observer
        )
    }

    /**
     * Lock state of one page of 30 episodes, for the signed-in user.
     */
    fun fetchEpisodeLockInfo(fakeId: String, page: Int, observer: BaseResultObserver<PageResult<Episode>>) {
        // With EPISODE_PAGE_SIZE 30, page 1 covers episodes 1 to 30 and page 3 covers 61 to 90.
        // Page n starts at index (n - 1) * 30.
        doGet(
            "/cdp/compilations/episodes/lock_info",
            mapOf("fakeId" to fakeId, "pageNo" to page, "pageSize" to EPISODE_PAGE_SIZE),
            observer
        )
    }

    /**
     * Compilations like the given one, one batch per page ("换一批").
     */
    fun fetchCompilations(page: Int, compilationsId: Long, observer: BaseResultObserver<PageResult<Compilation>>) {
        // Each page is one batch of SIMILAR_BATCH_SIZE 6, so page 2 brings the second six
        // compilations.
        doGet(
            "/cdp/compilations/similar",
            mapOf("compilationsId" to compilationsId, "pageNo" to page, "pageSize" to SIMILAR_BATCH_SIZE),
            observer
        )
    }

    /**
     * What the exit sheet of the player recommends after the given compilation.
     */
    fun loadRecommendations(page: Int, compilationsId: Long, observer: BaseResultObserver<PageResult<Compilation>>) {
        // Same shape as the similar request, but with the general PAGE_SIZE of 20.
        doGet(
            "/cdp/compilations/recommend",
            mapOf("compilationsId" to compilationsId, "pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * Play info (video files) of one episode; videoId is the episode's id.
     */
    fun fetchVideo(videoId: Long, fakeId: String, observer: BaseResultObserver<SimpleResult<Video>>) {
        doGet(
            "/cdp/video/play_info",
            mapOf("videoId" to videoId, "fakeId" to fakeId),
            observer
        )
    }

    /**
     * Unlocks one episode for the signed-in user with K-coins; the reply fails (and nothing is
     * spent) when the balance does not cover the episode's price.
     */
    fun unlockEpisode(episodicDramaId: Long, observer: BaseResultObserver<BaseResult>) {
        // The reply comes through the caller's observer, which is where a short balance shows up
        // as a failed result.
        postWithBody(
            "/cdp/episode/unlock",
            mapOf("episodicDramaId" to episodicDramaId),
            callback = observer
        )
    }

    /**
     * Unlocks one episode for the signed-in user after a reward ad was watched to the end.
     */
    fun unlockEpisodeByAd(episodicDramaId: Long, observer: BaseResultObserver<BaseResult>) {
        // Same body as unlockEpisode; only the path differs.
        postWithBody(
            "/cdp/episode/unlock_by_ad",
            mapOf("episodicDramaId" to episodicDramaId),
            callback = observer
        )
    }

    /**
     * Likes the episode when like is true, takes the like back when false.
     */
    fun likeEpisode(like: Boolean, episodicDramaId: Long, observer: BaseResultObserver<BaseResult>) {
        // The flag is sent as a boolean in the same body, so one path covers both directions.
        postWithBody(
            "/cdp/episode/like",
            mapOf("episodicDramaId" to episodicDramaId, "like" to like),
            callback = observer
        )
    }

    /**
     * The signed-in user's liked videos, limited to those liked between startTime and endTime
     * (epoch milliseconds; 0 leaves that end open).
     */
    fun queryLikedVideos(page: Int, startTime: Long, endTime: Long, observer: BaseResultObserver<PageResult<Video>>) {
        // startTime and endTime are sent as given, 0 included. Example: startTime 0 with endTime
        // set limits only the later end.
        doGet(
            "/cdp/episode/like/list",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE, "startTime" to startTime, "endTime" to endTime),
            observer
        )
    }

    // ---- follows (追剧) ----

    fun addBinge(compilationsId: Long, observer: BaseResultObserver<BaseResult>) {
        // Follows and reservations both key on compilationsId and differ only in path.
        postWithBody(
            "/cdp/follow/add",
            mapOf("compilationsId" to compilationsId),
            callback = observer
        )
    }

    fun removeBinge(compilationsId: Long, observer: BaseResultObserver<BaseResult>) {
        postWithBody(
            "/cdp/follow/cancel",
            mapOf("compilationsId" to compilationsId),
            callback = observer
        )
    }

    /**
     * The compilations the signed-in user follows.
     */
    fun fetchSubscribeList(page: Int, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/follow/list",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    // ---- reservations (预约) ----

    fun subscribe(compilationsId: Long, observer: BaseResultObserver<BaseResult>) {
        postWithBody(
            "/cdp/reservation/add",
            mapOf("compilationsId" to compilationsId),
            callback = observer
        )
    }

    fun cancelSubscribe(compilationsId: Long, observer: BaseResultObserver<BaseResult>) {
        postWithBody(
            "/cdp/reservation/cancel",
            mapOf("compilationsId" to compilationsId),
            callback = observer
        )
    }

    /**
     * Cancels from the reservation list; the same request as cancelSubscribe.
     */
    fun cancelReservation(compilationsId: Long, observer: BaseResultObserver<BaseResult>) {
        // Delegates, so both names always send the same cancel request.
        cancelSubscribe(compilationsId, observer)
    }

    /**
     * The compilations the signed-in user has reserved.
     */
    fun getReservationRecords(page: Int, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/reservation/list",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    // ---- watch history ----

    /**
     * Records that the signed-in user watched an episode. The caller gets no result back.
     */
    fun sendWatchRecord(compilationsId: Long, episodicDramaId: Long) {
        postWithBody(
            "/cdp/watch_record/add",
            mapOf("compilationsId" to compilationsId, "episodicDramaId" to episodicDramaId),
            callback = QuietCallback()
        )
    }

    /**
     * The signed-in user's watched compilations, latest first.
     */
    fun fetchWatchRecords(page: Int, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/watch_record/list",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    // ---- search and ranking ----

    /**
     * The hot list shown before anything is typed.
     */
    fun getHotList(observer: BaseResultObserver<PageResult<Compilation>>) {
        // The hot list comes as one unpaged reply, and no parameter map is passed.
        doGet("/cdp/search/hot_list", null, observer)
    }

    /**
     * Suggestions for the text typed so far.
     */
    fun getThinkResults(keyword: String, page: Int, observer: BaseResultObserver<PageResult<Compilation>>) {
        // Suggestions are paged like the other lists, 20 at a time. The submitted search below
        // sends only the keyword.
        doGet(
            "/cdp/search/associate",
            mapOf("keyword" to keyword, "pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * The results of a submitted search.
     */
    fun searchByKeyword(keyword: String, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/search/keyword",
            mapOf("keyword" to keyword),
            observer
        )
    }

    /**
     * The paged list shown when a search finds nothing.
     */
    fun getSearch(page: Int, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/search/recommend",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * One page of a ranking; rankingType picks the ranking.
     */
    fun getRankingList(page: Int, rankingType: Long, observer: BaseResultObserver<PageResult<Compilation>>) {
        doGet(
            "/cdp/ranking/list",
            mapOf("rankingType" to rankingType, "pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    // ---- reports ----

    /**
     * Reports the push client id that belongs to the signed-in user. The caller gets no result back.
     */
    fun reportUserContext(pushClientId: String, productUserId: Int) {
        // Unlike every other path here, this URL starts with the report host from AppConfig, so
        // the request goes there rather than to a path under the API host.
        postWithBody(
            "${AppConfig.instance.reportHost}/user_context",
            mapOf("pushClientId" to pushClientId, "productUserId" to productUserId),
            callback = QuietCallback()
        )
    }
}
