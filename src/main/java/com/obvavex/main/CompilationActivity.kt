/*
 * Plays the episodes of one compilation in a vertical pager, with a single shared player view
 * moved into whichever page is selected. Entities in listCompilationEntity can be episodes, advert
 * slots or a trailing next-compilation entry. CompilationPresenter fills this list, and
 * HomeVideoManager holds the current compilation, episode, watch positions and follow state that
 * both read and write. The intent is resolved to a starting page, then initViews builds the
 * adapter and page listener. playEpisode may first insert advert entries, then
 * selectEpisodeAndScroll either starts the episode or shows an ad with a countdown that blocks
 * scrolling. Lifecycle callbacks replay deferred refresh and reload requests, react to a login,
 * save history, and advance to the next page on completion.
 */
package com.obvavex.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.player.ExoVideoView
import com.obvavex.base.util.CommUtil
import com.obvavex.fund.RechargeActivity
import com.obvavex.main.adapter.CompilationAdapter
import com.obvavex.main.databinding.HomeActivityCompilationBinding
import com.obvavex.main.dialog.VideoListDialog
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.CompilationEntity
import com.obvavex.main.model.entity.HistoryVideo
import com.obvavex.main.model.entity.Video
import com.obvavex.main.player.TikTokController
import com.obvavex.main.player.TikTokView
import com.obvavex.main.presenter.CompilationPresenter
import com.obvavex.main.view.VerticalViewPager
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppApi
import unnamed.AppConfig
import unnamed.AppEvents
import unnamed.ClickEventTracker
import unnamed.CollectionUtils
import unnamed.EventTypes
import unnamed.HomeVideoManager
import unnamed.PreferenceStore
import unnamed.PlayerUtils
import unnamed.StartupTask
import unnamed.TikTokRenderViewFactory
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.WebpImageLoader
import xyz.doikki.videoplayer.player.BaseVideoView

class CompilationActivity : BaseActivity() {

    companion object {
        /**
         * Callers also name the source from, type, source or columnType, and the compilation item
         * or bindData; needPlay, fromContinuous and playNext ask for exactly the given episode, as
         * isSureNumber does.
         */
        fun start(
            context: Context, fakeId: String, position: Int = -1,
            currentTime: Long = 0L, sourceFrom: Int = 1, showTotal: Boolean = false, isSureNumber:Boolean = false, compilation: Compilation? = null,
            from: Int? = null, type: Int? = null, source: Int? = null, columnType: Int? = null, item: Compilation? = null, bindData: Compilation? = null,
            needPlay: Boolean = false, fromContinuous: Boolean = false, playNext: Boolean = false
        ) {
            // A compilation handed over is kept in HomeVideoManager, as in startWithCompilation.
            (compilation ?: item ?: bindData)?.let { HomeVideoManager.currentCompilation = it }
            // The compilation object itself is not put into the intent. The activity reads it back
            // from HomeVideoManager, so a compilation set there by an earlier caller stays in
            // place when none of the three arguments is given.
            context.startActivity(Intent(context, CompilationActivity::class.java).apply {
                putExtra("fakeId", fakeId)
                putExtra("position", position)
                putExtra("currentTime", currentTime)
                // The first non-null alias wins, falling back to sourceFrom. For example, type = 3
                // and source = 5 send 3; all aliases null send sourceFrom.
                putExtra("sourceFrom", from ?: type ?: source ?: columnType ?: sourceFrom)
                putExtra("showTotal", showTotal)
                // Any one of the four flags makes handleIntent keep the given position rather than
                // the stored watch position.
                putExtra("isSureNumber", isSureNumber || needPlay || fromContinuous || playNext)
            })
        }

        /**
         * Differs from start by always overwriting HomeVideoManager.currentCompilation, even with
         * null, and by passing sourceFrom and isSureNumber through unchanged.
         */
        fun startWithCompilation(
            context: Context, fakeId: String, position: Int = -1,
            currentTime: Long = 0L, sourceFrom: Int = 1, showTotal: Boolean = false, isSureNumber:Boolean = false, compilation: Compilation? = null
        ) {
            HomeVideoManager.currentCompilation = compilation
            context.startActivity(Intent(context, CompilationActivity::class.java).apply {
                putExtra("fakeId", fakeId)
                putExtra("position", position)
                putExtra("currentTime", currentTime)
                putExtra("sourceFrom", sourceFrom)
                putExtra("showTotal", showTotal)
                putExtra("isSureNumber", isSureNumber)
            })
        }
    }

    /**
     * Assigned in onCreate before handleIntent, which calls it immediately. It also writes into
     * listCompilationEntity and binding.
     */
    private lateinit var compilationPresenter: CompilationPresenter
    lateinit var binding: HomeActivityCompilationBinding
    /**
     * One player instance is reused for every page: it is released, then re-added to the selected
     * holder's container. It is null after onDestroy, and load callbacks bail out when it is null.
     */
    var videoView: ExoVideoView? = null
        private set
    private var tikTokController: TikTokController? = null
    private var tikTokView: TikTokView? = null
    private var bottomLayout: LinearLayout? = null
    private var followView: TextView? = null
    private var wasLoggedIn = false
    /**
     * An ad view loaded ahead of time. An advert page shows it and then requests a replacement, so
     * the next advert page has one ready.
     */
    private var adView: View? = null
    /**
     * The last requested control state, reapplied to a new page's views after its episode starts.
     */
    private var controlsHidden = false
    /**
     * True between onPause and onResume. The pause-ad listener ignores taps while it is set.
     */
    private var paused = false
    /**
     * Set by the REFRESH and RELOAD event delegates and consumed only in onResumeDelayed, so the
     * work waits until the activity is resumed.
     */
    private var pendingRefresh = false
    private var pendingReload = false

    var fakeId = ""
    /**
     * Shared by reference with the adapter and filled by the presenter. When advert entries are
     * removed, it is replaced by a new list and the adapter is rebuilt around it.
     */
    var listCompilationEntity = ArrayList<CompilationEntity>()
    private var adapter: CompilationAdapter? = null
    /**
     * Page index into listCompilationEntity. It differs from the episode sequence once advert
     * entries sit between episodes.
     */
    var mCurPos = 0
    private var currentVideo: Video? = null
    /**
     * Offset to resume at, taken from the intent. It is applied once on the first STATE_PLAYING
     * and then reset to 0.
     */
    private var currentTime = 0L
    /**
     * An index into the compilation's episodicDramas, not into the pager pages.
     */
    private var startPosition = 0
    private var playUrl = ""
    private var showTotal = false
    private var sourceFrom : Int = 1

    private var adCountDownTimer: CountDownTimer? = null
    /**
     * Cancels and drops the ad countdown so a stale timer cannot keep blocking scrolling or
     * updating a page that is gone.
     */
    private fun cancelAdTimer() { adCountDownTimer?.cancel(); adCountDownTimer = null }

    /**
     * A view stored here is shown on the next advert page in place of the placeholder animation.
     */
    fun setDrawViewAd(view: View?) {
        adView = view
    }

    /**
     * The value is sent with the exposure tracking events in selectEpisodeAndScroll.
     */
    fun setSourceFrom(sourceFrom: Int) {
        this.sourceFrom = sourceFrom
    }

    /**
     * Reads the extras and picks the starting episode. When the load completes, it converts that
     * episode to a page index and builds the views.
     */
    private fun handleIntent(intent: Intent?) {
        fakeId = intent?.getStringExtra("fakeId") ?: ""
        if (fakeId.isBlank()){
            showToast("该合集不存在")
            finish()
        }
        // A missing extra gives 0. start and startWithCompilation always send one, defaulting to
        // -1.
        startPosition = intent?.getIntExtra("position", 0) ?: 0
        currentTime = intent?.getLongExtra("currentTime", 0L) ?: 0L
        sourceFrom = intent?.getIntExtra("sourceFrom", 1) ?: 1
        showTotal = intent?.getBooleanExtra("showTotal", false) ?: false
        val isSure : Boolean = intent?.getBooleanExtra("isSureNumber", false) ?: false

        // The stored watch position wins unless the caller insisted. For example, intent position
        // 2, stored 5 and isSure false give startPosition 5.
        val pos = HomeVideoManager.getWatchPosition(fakeId)
        if (startPosition != pos && !isSure) {
            startPosition = pos
        }

        // Cleared so the first selectEpisodeAndScroll sets it afresh for this compilation.
        HomeVideoManager.currentEpisode = null
        compilationPresenter.loadCompilation { _ ->
            AppEvents.onCompilationShown(HomeVideoManager.currentCompilation!!.id)
            // Clamps startPosition to the last episode (10 episodes and startPosition 12 give
            // index 9), then finds the entity with that episode id. indexOf then gives its page
            // index, which counts any non-episode entries before it. At least one entity must
            // match.
            mCurPos = listCompilationEntity.indexOf(listCompilationEntity.filter {
                it.episode != null && HomeVideoManager.currentCompilation!!.episodicDramas[
                    if (startPosition >= HomeVideoManager.currentCompilation!!.episodicDramas.size) {
                        HomeVideoManager.currentCompilation!!.episodicDramas.size - 1
                    } else {
                        startPosition
                    }
                ].id == it.episode!!.id }[0])
            val compilationEntity = listCompilationEntity[mCurPos]
            // Reports the action code with the 1-based episode number and whether the episode
            // cannot be played.
            AppApi.reportAction("2", compilationEntity.episode!!.sequence + 1, !compilationEntity.episode!!.canPlay)
            initViews()
        }

        wasLoggedIn = UserManager.isLoggedIn()
    }

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the presenter, which takes it, and the presenter before
        // handleIntent.
        binding = HomeActivityCompilationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        compilationPresenter = CompilationPresenter(this, binding)

        handleIntent(intent)
        EventTypes.getInstance().post(EventTypes.LAUNCH)
        setStatusBarAlphaForView(binding.vEmpty)
        setNavigationBarColor(R.color.black)
        // The player is created after handleIntent. selectEpisodeAndScroll pauses and returns
        // while videoView is still null.
        initPlayer()

        // The delegates only set flags. onResume decides when to act on them.
        registerDelegate(EventTypes.REFRESH) { _, _ -> pendingRefresh = true }
        registerDelegate(EventTypes.RELOAD) { _, _ -> pendingReload = true }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is handled 300 ms later on the same presenter, replacing fakeId and the
        // start position.
        CommUtil.postTask(300L) { handleIntent(intent) }
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // The player is not resumed while the lock overlay is visible.
        if (!binding.flLock.isVisible) videoView?.resume()
        // wasLoggedIn is captured in handleIntent. A login since then clears unlocked episodes and
        // refreshes the list, once.
        if (!wasLoggedIn && UserManager.isLoggedIn()) {
            wasLoggedIn = true
            binding.flLock.visibility = View.GONE
            HomeVideoManager.unlockedEpisodes.clear()
            // Without episodes there is nothing to refresh, so the login is recorded without
            // reloading.
            if (HomeVideoManager.currentCompilation?.episodicDramas.isNullOrEmpty()) return
            compilationPresenter.refreshCompilation(true) {
                onEntitiesRefreshed(it)
            }
        } else {
            // Delayed work runs only when the lock or advert overlay is showing, or when the
            // current page is an advert slot. A plain episode page returns here.
            if (!binding.flLock.isVisible && !binding.flAdvert.isVisible
                && (CollectionUtils.getOrNull(listCompilationEntity, mCurPos) == null || listCompilationEntity[mCurPos].episode != null)) {
                return
            }
            CommUtil.postTask(1200L) { onResumeDelayed() }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        videoView?.pause()
        // The position is saved before the history record, which repeats it together with the
        // sequence, title, cover and fakeId.
        HomeVideoManager.savePlayPosition(videoView?.currentPosition ?: 0L)
        // History is written only once an episode has been selected and a compilation exists.
        if (HomeVideoManager.currentEpisode != null && HomeVideoManager.currentCompilation != null) {
            HomeVideoManager.setHistoryVideo(HistoryVideo(HomeVideoManager.currentEpisode!!.sequence, HomeVideoManager.currentCompilation!!.title, videoView?.currentPosition ?: 0L, HomeVideoManager.currentCompilation!!.coverImgUrl, HomeVideoManager.currentCompilation!!.fakeId))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released and nulled first, so pending loadVideo callbacks see null and
        // stop.
        videoView?.release()
        videoView = null
        adView = null
        cancelAdTimer()
        compilationPresenter.releaseAds()
    }
    //endregion

    //region init views
    private fun initViews() {
        // The info is loaded here only when the full episode list is not being opened at once.
        if (!showTotal) compilationPresenter.loadCompilationInfo { }
        HomeVideoManager.bingeNotified = true
        binding.backImage.setOnClickListener { onBackPressed() }
        binding.listText.setOnClickListener {
            // Taps within 2 seconds of the last one are ignored.
            if (!CommUtil.isIntervalElapsed(2000)) {
                return@setOnClickListener
            }
            // All pages are loaded first, so the dialog can show every episode. The dialog's pos
            // indexes episodicDramas and is mapped back to a page by episode id.
            compilationPresenter.loadAllPages(false) {
                if (listCompilationEntity[mCurPos].episode == null) {
                    // On an advert page, which has no episode, the dialog highlights the episode
                    // on the page before it (sequence 0 when there is none).
                    VideoListDialog(this).showEpisodes(CollectionUtils.getOrNull(listCompilationEntity, mCurPos - 1)?.episode?.sequence ?: 0, { pos ->
                        binding.viewPager.currentItem = listCompilationEntity.indexOf(listCompilationEntity.filter { it.episode?.id == HomeVideoManager.currentCompilation!!.episodicDramas[pos].id }[0])
                    }, { followView?.isSelected = HomeVideoManager.bingeIds.contains(HomeVideoManager.currentCompilation?.id ?: 0L) ; followView?.text = if (followView?.isSelected == true) "已追" else "追剧" })
                } else {
                    VideoListDialog(this).showEpisodes(listCompilationEntity[mCurPos].episode?.sequence ?: 0, { pos ->
                        binding.viewPager.currentItem = listCompilationEntity.indexOf(listCompilationEntity.filter { it.episode?.id == HomeVideoManager.currentCompilation!!.episodicDramas[pos].id }[0])
                    }, { followView?.isSelected = HomeVideoManager.bingeIds.contains(HomeVideoManager.currentCompilation?.id ?: 0L) ; followView?.text = if (followView?.isSelected == true) "已追" else "追剧" })
                }
            }
        }
        adapter = CompilationAdapter(listCompilationEntity, this)
        binding.viewPager.adapter = adapter
        // Keeps every page attached. selectEpisodeAndScroll finds the target holder by scanning
        // the pager's children, so a detached page could not be found.
        binding.viewPager.offscreenPageLimit = listCompilationEntity.size
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER

        binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The listener records the page under the finger at drag start. onPageScrolled
            // compares each reported position with it to tell the scroll direction.
            private var scrolledLeft = false
            private var startItem = 0

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    startItem = binding.viewPager.currentItem
                }
                // The blocked state appears while an ad countdown has stopped scrolling. The toast
                // is limited to once per 3 seconds through its expiry key.
                if (state == VerticalViewPager.SCROLL_STATE_BLOCKED && CommUtil.isExpired("compilation_stop_scroll", 3000L)) {
                    showToast("广告倒计时内禁止上下滑动")
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position == startItem) return
                scrolledLeft = position < startItem
            }

            override fun onPageSelected(position: Int) {
                // Reselecting the current page does nothing. Positions past the end are clamped to
                // the last page.
                if (position == mCurPos) return
                playEpisode(if (position >= listCompilationEntity.size) listCompilationEntity.size - 1 else position)
            }
        })

        binding.viewPager.currentItem = mCurPos
        // Play is posted rather than called, so it runs after the pager has processed the new
        // adapter and current item.
        binding.viewPager.post { playEpisode(mCurPos) }

        // When the caller asked for the full list, the dialog opens 200 ms after all pages load,
        // preselecting startPosition.
        if (showTotal) {
            compilationPresenter.loadAllPages(false) {
                CommUtil.postTask(200L) {
                    VideoListDialog(this).showEpisodes(startPosition, { pos ->
                        binding.viewPager.currentItem = listCompilationEntity.indexOf(listCompilationEntity.filter { it.episode?.id == HomeVideoManager.currentCompilation!!.episodicDramas[pos].id }[0])
                    }, { followView?.isSelected = HomeVideoManager.bingeIds.contains(HomeVideoManager.currentCompilation?.id ?: 0L) ; followView?.text = if (followView?.isSelected == true) "已追" else "追剧" })
                }
            }
        }

        binding.LlVip.setOnClickListener {
            ClickEventTracker.DrawMemberClick.trackClick()
            UmengEvent.DrawMemberClick.trackEvent()
            // Missing compilation or episode ids are passed as 0.
            RechargeActivity.start(this, 0, HomeVideoManager.currentCompilation?.id ?: 0L, HomeVideoManager.currentEpisode?.id ?: 0L)
        }
        // Watching the reward ad grants an ad-free window. For example, freeMinute 5 sets the end
        // to now plus 300000 ms, and playEpisode will not reinsert adverts until that time passes.
        binding.tvTime.setOnClickListener {
            if (!CommUtil.isIntervalElapsed(3000)) return@setOnClickListener
            ClickEventTracker.DrawAdFreeClick.trackClick(2)
            UmengEvent.DrawAdFreeClick.trackEvent(mapOf("type" to 2))
            AdManager.loadRewardAd(AdvertManager.rewardVideoAd) { close ->
                if (close) {
                    if (CommUtil.isReady() && listCompilationEntity.any { it.isTypeAdvert }) {
                            showToast("恭喜获得该广告位${AdvertManager.videoDrawAd.freeMinute}分钟免广告权益")
                            AdvertManager.compilationDrawAdFreeTime = System.currentTimeMillis() + AdvertManager.videoDrawAd.freeMinute * 60 * 1000
                            // Picks the episode to land on after the adverts are removed. From an
                            // advert page, it is the next episode if that one needs no unlock,
                            // otherwise the previous one. Its sequence is then used as the page
                            // index of the advert-free list.
                            val positionCached: Int =
                                if (CollectionUtils.getOrNull(listCompilationEntity, mCurPos)?.episode == null
                                    && CollectionUtils.getOrNull(listCompilationEntity, mCurPos + 1)?.episode?.needUnLock == false) {
                                    CollectionUtils.getOrNull(listCompilationEntity, mCurPos + 1)?.episode?.sequence ?: 0
                                } else {
                                    CollectionUtils.getOrNull(listCompilationEntity, mCurPos - 1)?.episode?.sequence ?: 0
                                }

                            // A new list without advert entries gets a new adapter. Playback
                            // restarts on mCurPos after 500 ms.
                            val cachedEntities = listCompilationEntity.filter { !it.isTypeAdvert }
                            listCompilationEntity = ArrayList()
                            listCompilationEntity.addAll(cachedEntities)
                            binding.viewPager.adapter = CompilationAdapter(listCompilationEntity, this)
                            binding.viewPager.currentItem = positionCached
                            binding.viewPager.postDelayed({
                                playEpisode(mCurPos)
                            }, 500)
                    }
                }
            }
        }
    }

    /**
     * Runs 1200 ms after onResume when an overlay or advert page is showing. It applies the
     * deferred refresh and reload requests.
     */
    private fun onResumeDelayed() {
        if (HomeVideoManager.currentCompilation?.episodicDramas.isNullOrEmpty()) return
        val currentEntity = CollectionUtils.getOrNull(listCompilationEntity, mCurPos)
        // On an advert page, the next page's episode is used. The sequence then serves as both
        // page index and play position after the reload.
        val currentEpisodeSequence = if (currentEntity?.episode == null) {
            CollectionUtils.getOrNull(listCompilationEntity, mCurPos + 1)?.episode?.sequence ?: 0
        } else {
            currentEntity.episode!!.sequence
        }
        // Each flag is cleared right after its request starts, not when the request completes, so
        // a second event in between is absorbed.
        if (pendingRefresh) {
            compilationPresenter.refresh()
            pendingRefresh = false
        }
        if (pendingReload) {
            // VIP members have their ad resources released before the reload.
            if (UserManager.getMemberInfo().isVIP) compilationPresenter.releaseAds()
            compilationPresenter.refreshCompilation(true) {
                binding.viewPager.adapter = CompilationAdapter(listCompilationEntity, this)
                binding.viewPager.currentItem = currentEpisodeSequence
                binding.viewPager.post { playEpisode(currentEpisodeSequence) }
                compilationPresenter.loadCompilationInfo()
            }
            pendingReload = false
        }
    }

    /**
     * Rebuilds the pager after a login refresh and returns to the page of the current episode. If
     * currentEpisode is null, the first entity without an episode matches (null equals null). Some
     * entity must match.
     */
    private fun onEntitiesRefreshed(result: Void?) {
        binding.viewPager.adapter = CompilationAdapter(listCompilationEntity, this)
        binding.viewPager.currentItem = listCompilationEntity.indexOf(listCompilationEntity.filter { entity -> HomeVideoManager.currentEpisode?.id == entity.episode?.id }[0])
        playEpisode(listCompilationEntity.indexOf(listCompilationEntity.filter { entity -> HomeVideoManager.currentEpisode?.id == entity.episode?.id }[0]))
        compilationPresenter.loadCompilationInfo()
    }
    //endregion

    //region play
    /**
     * @param position 目标集数在 listCompilationEntity 中的索引
     * @param isReload 是否强制重载集数记录
     */
    @SuppressLint("SetTextI18n")
    fun playEpisode(position: Int, isReload: Boolean = false) {
        binding.tvTime.visibility = View.GONE
        // Adverts are inserted only for non-VIP users, while draw ads are enabled and the free
        // window has passed. The list must have no advert entries yet, and the compilation must
        // have more episodes than episodicDramaIndexShow.
        if (!UserManager.getMemberInfo().isVIP
            && AdvertManager.videoDrawAd.advertisementStatus
            && System.currentTimeMillis() > AdvertManager.compilationDrawAdFreeTime
            && listCompilationEntity.none { it.isTypeAdvert } && HomeVideoManager.currentCompilation!!.episodicDramas.size > AdvertManager.videoDrawAd.episodicDramaIndexShow) {
            compilationPresenter.insertAdvertEntities {
                // After insertion, page indices shift, so mCurPos is found again by the clamped
                // episode's id. The delayed recursive call skips this branch once the list holds
                // advert entries.
                mCurPos = listCompilationEntity.indexOf(listCompilationEntity.filter {
                    it.episode != null && HomeVideoManager.currentCompilation!!.episodicDramas[
                        if (position >= HomeVideoManager.currentCompilation!!.episodicDramas.size) {
                            HomeVideoManager.currentCompilation!!.episodicDramas.size - 1
                        } else {
                            position
                        }
                    ].id == it.episode!!.id }[0])
                binding.viewPager.adapter = CompilationAdapter(listCompilationEntity, this)
                binding.viewPager.currentItem = mCurPos
                binding.viewPager.postDelayed({
                    playEpisode(mCurPos)
                }, 500)
            }
            return
        }
        selectEpisodeAndScroll(position, isReload)
    }

    private fun selectEpisodeAndScroll(position: Int, isReload: Boolean) {
        // The trailing entry switches to the next compilation. The cache flag is cleared and the
        // loading view shown, and scrollToWatched runs when the titles and episodes arrive.
        if (listCompilationEntity[position].isNextCompilation && compilationPresenter.nextCompilation != null) {
            HomeVideoManager.currentCompilation = compilationPresenter.nextCompilation
            fakeId = HomeVideoManager.currentCompilation!!.fakeId
            compilationPresenter.cached = false
            startLoading(true)
            compilationPresenter.loadTitleAndEpisodes {
                scrollToWatched()
            }
            return
        }
        // The presenter decides whether the episode is locked. A locked episode, or a missing
        // player, only pauses playback.
        compilationPresenter.selectEpisode(position, isReload) { lock ->
            if (lock || videoView == null) {
                videoView?.pause()
                return@selectEpisode
            }
            // This reads the entity at mCurPos, not at position, so it relies on mCurPos already
            // pointing at the selected page.
            val compilationEntity = listCompilationEntity[mCurPos]
            if (compilationEntity.episode != null) {
                HomeVideoManager.positionMap[fakeId] = (HomeVideoManager.positionMap[fakeId] ?: 0) + 1
                HomeVideoManager.saveWatchPosition(fakeId, compilationEntity.episode!!.sequence)
                HomeVideoManager.currentEpisode = compilationEntity.episode!!
                HomeVideoManager.sendWatchRecord(HomeVideoManager.currentEpisode!!.compilationsId, HomeVideoManager.currentEpisode!!.id)
            }//目的为播放过一集后要发送有效播放次数和存记录

            val nextEntity = CollectionUtils.getOrNull(listCompilationEntity, mCurPos + 1)
            // The next episode's address is requested ahead only if it is unlocked or already
            // playable.
            if (nextEntity?.episode != null
                    && (nextEntity.episode?.needUnLock == false || nextEntity.episode?.canPlay == true)) {
                //播放当前集的时候将下一集的视频地址加载
                HomeVideoManager.loadVideo(nextEntity.episode!!.id, nextEntity.episode!!.videoFakeId) { }
            }

            // The last child is left out when the list ends with the next-compilation entry. The
            // loop then finds the holder whose position equals the requested one.
            val itemCount = if (CollectionUtils.getLast(listCompilationEntity).isNextCompilation) binding.viewPager.childCount - 1 else binding.viewPager.childCount
            for (i in 0 until itemCount) {
                val viewHolder = binding.viewPager.getChildAt(i).tag as CompilationAdapter.ViewHolder
                if (viewHolder.position != position) continue

                // The shared player is stopped and released before it is given a new URL and moved
                // to another container.
                videoView?.release()
                PlayerUtils.releasePlayer(videoView)

                // Episode page: the ad view is refreshed for video mode, and any running ad
                // countdown is cancelled before the address loads.
                if (compilationEntity.episode != null) {
                    compilationPresenter.refreshAdView(true)
                    cancelAdTimer()
                    HomeVideoManager.loadVideo(compilationEntity.episode!!.id, compilationEntity.episode!!.videoFakeId) { video ->
                        this.videoView ?: return@loadVideo
                        HomeVideoManager.currentCompilation ?: return@loadVideo

                        // No video means the load failed. playEpisode is retried on the same page
                        // with isReload set.
                        if (video == null) {
                            playEpisode(mCurPos, true)
                            return@loadVideo
                        }

                        AppApi.reportAction("3", compilationEntity.episode!!.sequence + 1, !compilationEntity.episode!!.canPlay)
                        VideoEventTracker.VideoExposure.trackVideo(HomeVideoManager.currentCompilation?.title ?: "", HomeVideoManager.currentCompilation!!.id, compilationEntity.episode!!.sequence + 1, sourceFrom)
                        UmengEvent.UmeVideoExposure.trackEvent(mapOf("videoName" to HomeVideoManager.currentCompilation?.title, "videoID" to HomeVideoManager.currentCompilation!!.id, "videoNumber" to compilationEntity.episode!!.sequence + 1, "source" to sourceFrom))

                        currentVideo = video
                        playUrl = video.playerUrl
                        videoView?.setUrl(playUrl, null)

                        tikTokController!!.addControlComponent(viewHolder.tiktokView, true)
                        // Index 0 places the player under the holder's other children, so the
                        // overlays stay visible above it.
                        viewHolder.container.addView(videoView, 0)

                        videoView?.start()
                        viewHolder.tvLike.text = video.likeString
                        viewHolder.tvLike.isSelected = video.isLike
                        viewHolder.tvLike.setOnClickListener {
                            if (!video.isLike) {
                                VideoEventTracker.GiveLikeClick.trackVideo(HomeVideoManager.currentCompilation!!.title, HomeVideoManager.currentCompilation!!.id, position + 1)
                                UmengEvent.GiveLikeClick.trackEvent(mapOf("videoName" to HomeVideoManager.currentCompilation!!.title, "videoID" to HomeVideoManager.currentCompilation!!.id, "videoNumber" to compilationEntity.episode!!.sequence + 1))
                            }
                            HomeVideoManager.onLikeClick(false, video, viewHolder.tvLike, viewHolder.gifLike)
                        }
                        // Kept so the episode dialog callbacks can refresh this page's follow
                        // button.
                        this@CompilationActivity.followView = viewHolder.tvBinge
                        viewHolder.tvBinge.setOnClickListener {
                            VideoEventTracker.AddDramaClick.trackVideo(HomeVideoManager.currentCompilation!!.title, HomeVideoManager.currentCompilation!!.id, position + 1)
                            UmengEvent.AddDramaClick.trackEvent(mapOf("videoName" to HomeVideoManager.currentCompilation!!.title, "videoID" to HomeVideoManager.currentCompilation!!.id, "videoNumber" to compilationEntity.episode!!.sequence + 1))
                            HomeVideoManager.onBingeClick(false, !viewHolder.tvBinge.isSelected, HomeVideoManager.currentCompilation?.id
                                ?: 0L, viewHolder.tvBinge, viewHolder.gifBinge)
                        }
                        viewHolder.ivDetail.setOnClickListener {
                            VideoEventTracker.PlayDetailsEntryClick.trackVideo(HomeVideoManager.currentCompilation!!.title, HomeVideoManager.currentCompilation!!.id)
                            UmengEvent.PlayDetailsEntryClick.trackEvent(mapOf("videoName" to HomeVideoManager.currentCompilation!!.title, "compilationsId" to HomeVideoManager.currentCompilation!!.id))
                            VideoDetailActivity.start(this, HomeVideoManager.currentEpisode!!.sequence, HomeVideoManager.currentCompilation!!.fakeId, videoView!!.currentPosition)
                        }

                        // The button counts as selected when the id is in the local follow set or
                        // the compilation reports a subscription.
                        viewHolder.tvBinge.isSelected = HomeVideoManager.bingeIds.contains(HomeVideoManager.currentCompilation?.id
                            ?: 0L) || HomeVideoManager.currentCompilation?.subscribe == true
                        viewHolder.tvBinge.text = if (viewHolder.tvBinge.isSelected) "已追" else "追剧"
                        // Auto-follow fires after more than 4 plays, when not yet followed. It
                        // also requires that the user has not unsubscribed from this compilation,
                        // or that there is no unsubscribe list.
                        if ((HomeVideoManager.positionMap[fakeId] ?: 0) > 4 && !viewHolder.tvBinge.isSelected
                            && (HomeVideoManager.getUnsubscribeList()?.contains(HomeVideoManager.currentCompilation!!.id) == false || HomeVideoManager.getUnsubscribeList() == null)) {
                            HomeVideoManager.onBingeClick(false, !viewHolder.tvBinge.isSelected, HomeVideoManager.currentCompilation?.id
                                ?: 0L, viewHolder.tvBinge, viewHolder.gifBinge)
                        }

                        // The page's views are stored so that setControlsHidden can act on them.
                        // The current hidden state is then reapplied.
                        bottomLayout = viewHolder.llOther
                        tikTokView = viewHolder.tiktokView
                        setControlsHidden(controlsHidden)
                    }
                    return@selectEpisode
                }

                // Advert page: controls are hidden, and the free-ad label shows the minutes when
                // freeMinute is above 0. The page-level or activity-level overlay is used
                // depending on whether flAdvert is visible.
                compilationPresenter.refreshAdView(false)
                if (AdvertManager.videoDrawAd.freeMinute > 0) {
                    binding.tvTime.visibility = View.VISIBLE
                    binding.tvTime.text = "免${AdvertManager.videoDrawAd.freeMinute}分钟广告"
                }
                setControlsHidden(true)
                if (binding.flAdvert.isVisible) {
                    binding.LlVip.visibility = View.GONE
                    binding.tvCountTxt.visibility = View.GONE
                } else {
                    viewHolder.llAdBottom.visibility = View.GONE
                    viewHolder.tvCountTxt.visibility = View.GONE
                    viewHolder.llVip.visibility = View.GONE
                }
                viewHolder.llAnimation.visibility = View.GONE
                viewHolder.flAdvert.removeAllViews()

                // With no ad ready, the placeholder animation shows while one is requested for the
                // next advert page.
                if (adView == null) {
                    if (binding.flAdvert.isVisible) binding.LlVip.visibility = View.VISIBLE
                    viewHolder.llAnimation.visibility = View.VISIBLE
                    AdManager.loadDrawFeedAd(AdvertManager.videoDrawAd) { view ->
                        adView = view
                    }
                    WebpImageLoader.loadInto(viewHolder.gifNoAd, R.drawable.compilation_no_ad_animation, 3)
                } else {
                    if (!binding.flAdvert.isVisible) viewHolder.llAdBottom.visibility = View.VISIBLE

                    // A view can have only one parent, so the ad is detached from its previous
                    // page before it is added here.
                    if (adView!!.parent != null) (adView!!.parent as ViewGroup).removeView(adView)
                    viewHolder.flAdvert.addView(adView)

                    AdManager.loadDrawFeedAd(AdvertManager.videoDrawAd) { view ->
                        adView = view
                    }

                    compilationPresenter.loadMemberBean { bean ->
                        if (bean != null) viewHolder.tvPrice.text = "${CommUtil.formatYuan(bean.nowMoneyFen)}元"
                    }

                    // The countdown stops pager scrolling on every tick. For example, with
                    // displayTime 5, tick 2 shows 3 seconds left. At tick 5 the timer is
                    // cancelled, the VIP button shows and scrolling resumes.
                    if (AdvertManager.videoDrawAd.displayTime > 0) {
                        viewHolder.tvCountTxt.visibility = View.VISIBLE
                        if (binding.flAdvert.isVisible) binding.tvCountTxt.visibility = View.VISIBLE

                        adCountDownTimer = CommUtil.startCountdown(1000L, AdvertManager.videoDrawAd.displayTime) { times ->
                            binding.viewPager.stopScroll()
                            viewHolder.tvCountTxt.text = "${AdvertManager.videoDrawAd.displayTime - times}秒后可继续上滑观看短剧内容"
                            if (binding.flAdvert.isVisible) binding.tvCountTxt.text = "${AdvertManager.videoDrawAd.displayTime - times}秒后可继续上滑观看短剧内容"
                            if (times >= AdvertManager.videoDrawAd.displayTime) {
                                cancelAdTimer()
                                if (!binding.flAdvert.isVisible) {
                                    viewHolder.tvCountTxt.visibility = View.GONE
                                    viewHolder.llVip.visibility = View.VISIBLE
                                }
                                binding.tvCountTxt.visibility = View.GONE
                                binding.LlVip.visibility = View.VISIBLE
                                binding.viewPager.startScroll()
                            }
                        }
                    } else {
                        // Without a countdown, the VIP button shows at once and scrolling is never
                        // blocked.
                        if (!binding.flAdvert.isVisible) viewHolder.llVip.visibility = View.VISIBLE
                        binding.LlVip.visibility = View.VISIBLE
                    }
                }
                return@selectEpisode
            }
        }
    }

    /**
     * Called once the next compilation loads. watchNum is 1-based, so watchNum 3 opens page 2.
     */
    private fun scrollToWatched() {
        stopLoading()
        binding.viewPager.adapter = CompilationAdapter(listCompilationEntity, this)
        binding.viewPager.currentItem = HomeVideoManager.currentCompilation!!.watchNum - 1
        binding.viewPager.post { playEpisode(HomeVideoManager.currentCompilation!!.watchNum - 1) }
        compilationPresenter.loadCompilationInfo()
    }
    //endregion

    //region key events
    override fun onBackPressed() {
        // Depending on the startup config type, back shows the recommend dialog instead of
        // leaving. The first type needs a global preference, the second always shows it, and the
        // third needs a preference keyed by this compilation's fakeId.
        val config = StartupTask.config
        if (config.open && config.isFirstType && PreferenceStore.getBoolean("home_compilation_recommend")) {
            compilationPresenter.showRecommendDialog()
            return
        }
        if (config.open && config.isSecondType) {
            compilationPresenter.showRecommendDialog()
            return
        }
        if (config.open && config.isThirdType && PreferenceStore.getBoolean("home_compilation_recommend$fakeId")) {
            compilationPresenter.showRecommendDialog()
            return
        }
        super.onBackPressed()
    }
    //endregion

    //region control visibility
    private val hideControlsTask = Runnable {
        hideControlsNow()
    }

    private fun hideControlsNow() {
        setControlsHidden(true)
    }

    /**
     * Applies the state and rebinds the tap listener with the captured value. A tap on hidden
     * controls shows them and re-arms the 3-second hide; a tap on visible controls toggles play.
     */
    private fun setControlsHidden(hide: Boolean) {
        controlsHidden = hide
        tikTokView?.setSeekBarMode(hide)
        bottomLayout?.visibility = if (hide) View.GONE else View.VISIBLE
        binding.bottomLayout.visibility = if (hide) View.INVISIBLE else View.VISIBLE

        tikTokView?.setOnClickListener {
            if (hide) {
                setControlsHidden(false)
                CommUtil.cancelTask(hideControlsTask)
                CommUtil.postTask(3000L, hideControlsTask)
            } else {
                // The tracked event is chosen from the state before the toggle, so a tap while
                // playing records a pause.
                val playing = tikTokView?.mControlWrapper?.isPlaying == true
                if (playing) {
                    ClickEventTracker.PausePlayVideo.trackClick()
                    UmengEvent.PauseVideoPlay.trackEvent(HashMap())
                } else {
                    ClickEventTracker.VideoPlayback.trackClick()
                    UmengEvent.VideoPlayback.trackEvent(HashMap())
                }
                tikTokView?.mControlWrapper?.togglePlay()
            }
        }

        tikTokView?.onClickPauseListener = object : TikTokView.PauseListener {
            override fun onPause() {
                // Ignored until CommUtil reports ready, and while the activity is paused.
                if (!CommUtil.isReady() || paused) return
                val now = System.currentTimeMillis()
                // A full-screen ad is shown on pause only after the cooldown, on an unlocked video
                // page. The cooldown restarts at displayTimeShow seconds; 60 gives 60000 ms.
                if (now > AdvertManager.compilationInsertAdTime
                    && CollectionUtils.getOrNull(listCompilationEntity, mCurPos)?.isTypeVideo == true
                    && CollectionUtils.getOrNull(listCompilationEntity, mCurPos)?.episode?.needUnLock == false) {
                    AdvertManager.compilationInsertAdTime = System.currentTimeMillis() + AdvertManager.insertVideoPauseAd.displayTimeShow * 1000
                    AdManager.loadFullScreenAd(mAdEntity = AdvertManager.insertVideoPauseAd) {
                        // The player resumes when the ad callback reports false.
                        if (!it) videoView?.resume()
                    }
                }
            }
        }
    }
    //endregion

    //region player
    private fun initPlayer() {
        videoView = ExoVideoView(this).apply {
            // Looping is off so that completion reaches STATE_PLAYBACK_COMPLETED, which advances
            // the pager.
            this.setLooping(false)
            this.setCacheEnabled(true)
            this.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            this.setRenderViewFactory(TikTokRenderViewFactory.create())
        }
        tikTokController = object : TikTokController(this) {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(duration: Int, position: Int) {
                super.onProgressChanged(duration, position)
                // Shows the next-compilation banner in the last 3 seconds of videos longer than 3
                // seconds, on the second-to-last page. For example, duration 60000 and position
                // 57500 leave 2500, which shows it.
                if (duration > 3000 && duration - position <= 3000 && compilationPresenter.nextCompilation != null && mCurPos == listCompilationEntity.size - 2) { //显示新合集引导标签
                    binding.nextText.text = "即将为您播放《${compilationPresenter.nextCompilation!!.title}》"
                    binding.slNxt.visibility = View.VISIBLE
                } else {
                    binding.slNxt.visibility = View.GONE
                }
            }
        }
        videoView?.setVideoController(tikTokController)
        videoView?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // playing
                    BaseVideoView.STATE_PLAYING -> {
                        // The intent's resume offset is applied once, then cleared so later starts
                        // begin from 0.
                        if (currentTime != 0L) videoView!!.seekTo(currentTime)
                        currentTime = 0L
                        CommUtil.postTask(3000L, hideControlsTask)
                        // Playing continues only in the foreground with no lock overlay. Otherwise
                        // the player is paused right after starting.
                        if (isActivityForeground() && !binding.flLock.isVisible) return
                        videoView?.pause()
                    }
                    // paused
                    BaseVideoView.STATE_PAUSED -> CommUtil.cancelTask(hideControlsTask)
                    // playback completed
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        // On the last page the episode replays. Otherwise the next page plays,
                        // which may be the next-compilation entry. For example, with size 10,
                        // mCurPos 8 advances to 9 and mCurPos 9 replays.
                        if (mCurPos > listCompilationEntity.size - 2) {
                            videoView!!.replay(true)
                        } else {
                            mCurPos += 1
                            binding.viewPager.scrollToItem(mCurPos, true)
                            playEpisode(mCurPos)
                        }
                        // The video id is queued before the null check, so a null id is passed
                        // when nothing has loaded.
                        HomeVideoManager.addPendingId(currentVideo?.videoId)
                        if (currentVideo == null) return
                        AppApi.reportAction("4", (HomeVideoManager.currentEpisode?.sequence ?: 0) + 1, !(HomeVideoManager.currentEpisode?.canPlay ?: false))
                        VideoEventTracker.VideoPlayback.trackVideo(HomeVideoManager.currentCompilation?.title ?: "", HomeVideoManager.currentCompilation!!.id, (HomeVideoManager.currentEpisode?.sequence ?: 0) + 1 + 1)
                        UmengEvent.UmeVideoPlayback.trackEvent(mapOf("videoName" to HomeVideoManager.currentCompilation?.title, "videoID" to HomeVideoManager.currentCompilation!!.id, "videoNumber" to (HomeVideoManager.currentEpisode?.sequence ?: 0) + 1))
                    }
                    // error
                    BaseVideoView.STATE_ERROR -> {
                        // The error is reported only while a token exists. The ids are stored in
                        // AppConfig first, and the token is cleared afterwards, so later errors
                        // skip reporting until it is set again.
                        if (!AppConfig.userToken.isBlank()) {
                            AppConfig.lastShowTime = HomeVideoManager.currentCompilation?.id ?: 0L
                            AppConfig.lastUpdateTime = HomeVideoManager.currentEpisode?.id ?: 0L
                            AppApi.reportError(AppConfig.userToken)
                            VideoEventTracker.PlayFailureShow.trackVideo(HomeVideoManager.currentCompilation?.title ?: "", HomeVideoManager.currentCompilation?.id ?: 0L, (HomeVideoManager.currentEpisode?.sequence ?: 0) + 1, 0, 0, AppConfig.userToken)
                            UmengEvent.PlayFailureShow.trackEvent(mapOf("Umk_VideoName" to HomeVideoManager.currentCompilation?.title.orEmpty(), "Umk_VideoID" to (HomeVideoManager.currentCompilation?.id ?: 0L)))
                            AppConfig.userToken = ""
                        }
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
    }
    //endregion
}
