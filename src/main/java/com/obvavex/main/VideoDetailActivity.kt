/*
 * Shows the detail screen for one compilation. onCreate reads the position, fakeId and currentTime
 * extras and fetches the compilation. It stores the result in HomeVideoManager.currentCompilation,
 * and only then does initView build the UI. Later click handlers and callbacks re-read that shared
 * value instead of keeping their own copy, so it must stay set while the screen lives. initView
 * fills the header, the follow and reservation toggles, a horizontal episode strip and a
 * three-column grid of liked compilations. EpisodeListCallback may fill the strip and then request
 * one lock-info page per 30 episodes from EpisodeLockCallback.
 */
package com.obvavex.main

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeActivityVideoDetailBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.Episode
import com.obvavex.view.ss.SuperTextView

import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.HomeVideoManager
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class VideoDetailActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; EpisodeLockCallback reaches it through its activity
     * reference, so it must be inflated before any request can complete.
     */
    lateinit var binding: HomeActivityVideoDetailBinding

    /**
     * Zero-based index of the episode highlighted in the strip. It is also handed to
     * CompilationActivity and used as the scroll target after lock info loads.
     */
    private var position = 0
    /**
     * Nullable because it is created only in initView, after the async fetch;
     * loadLikedCompilations reaches it through a safe call.
     */
    private var likeAdapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null
    /**
     * Playback offset from the intent, forwarded only by the go-watch button.
     */
    private var currentTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityVideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEmptyView(binding.vEmpty)
        setNavigationBarColor(R.color.black)
        // Missing extras fall back to 0 and 0L here, independent of the defaults in start.
        position = intent?.getIntExtra("position", 0) ?: 0
        val fakeId = intent?.getStringExtra("fakeId")
        currentTime = intent?.getLongExtra("currentTime", 0L) ?: 0L
        // Without a fakeId nothing is fetched and initView never runs, so no listeners or lists
        // are set up.
        if (fakeId.isNullOrBlank()) {
            return
        }
        AppEvents.fetchCompilationDetail(
            fakeId,
            object : BaseResultObserver<SimpleResult<Compilation>>() {
                // A null body or a blank fakeId shows a toast and closes the screen. Otherwise the
                // body replaces the shared current compilation before the UI is built from it.
                override fun onSuccess(data: SimpleResult<Compilation>) {
                    if (data.body?.fakeId.isNullOrBlank()) {
                        showToast("合集为空，请稍后重试")
                        finish()
                        return
                    }
                    HomeVideoManager.currentCompilation = data.body!!
                    initView()
                }
            }
        )
    }

    /**
     * Reads the compilation only from HomeVideoManager and returns silently when none is set.
     */
    private fun initView() {
        if (HomeVideoManager.currentCompilation == null) {
            return
        }
        val compilation = HomeVideoManager.currentCompilation!!
        // Both trackers report type 2 for a compilation still updating and 1 for a finished one.
        VideoEventTracker.CollectionDetailsPageShow.trackVideo(
            compilation.title,
            compilation.id,
            index = if (compilation.isUpdate) 2 else 1
        )
        UmengEvent.CollectionDetailsPageShow.trackEvent(
            mapOf(
                "videoName" to compilation.title,
                "compilationsId" to compilation.id,
                "type" to (if (compilation.isUpdate) 2 else 1)
            )
        )
        AppHelper.loadVideoCover(compilation.coverImgUrl, binding.ivCover)
        AppHelper.loadVideoCover(compilation.coverImgUrl, binding.ivBg)
        binding.ivBack.setOnClickListener { finish() }

        compilation.addCompilationSate(binding.tvState)
        binding.tvTitleName.text = compilation.title
        binding.tvNameTitle.text = compilation.title
        binding.tvIntroduce.text = compilation.introduce
        binding.tvSubscribePeople.text = "${CommUtil.formatCount(compilation.appFollowUpNum)}人在追"
        compilation.addLabel(binding.flLabel)

        // Counts as followed when either the shared binge id list holds this id or the
        // compilation's own subscribe flag is true. The follow button shows only when both say no.
        val bingeIds = HomeVideoManager.bingeIds
        if (!bingeIds.contains(compilation.id) && !compilation.subscribe) {
            binding.tvWatch.visibility = View.VISIBLE
            binding.tvWatched.visibility = View.GONE
        } else {
            binding.tvWatch.visibility = View.GONE
            binding.tvWatched.visibility = View.VISIBLE
        }

        // The two buttons swap visibility only in bingeVideo's completion lambda, so the UI
        // follows the call's result. true follows and false unfollows.
        binding.tvWatch.setOnClickListener {
            HomeVideoManager.bingeVideo(true, HomeVideoManager.currentCompilation!!.id) {
                binding.tvWatch.visibility = View.GONE
                binding.tvWatched.visibility = View.VISIBLE
            }
        }

        binding.tvWatched.setOnClickListener {
            HomeVideoManager.bingeVideo(false, HomeVideoManager.currentCompilation!!.id) {
                binding.tvWatch.visibility = View.VISIBLE
                binding.tvWatched.visibility = View.GONE
            }
        }

        // Opens playback at the stored position and time. The status line below opens it with
        // fromContinuous and no time instead.
        binding.tvGoWatch.setOnClickListener {
            CompilationActivity.start(
                this,
                HomeVideoManager.currentCompilation!!.fakeId,
                position,
                currentTime,
                needPlay = true,
                compilation = HomeVideoManager.currentCompilation
            )
            finish()
        }

        // Joins the update status text, a separator and showNumberText into one label.
        binding.tvUpdateState.text = (if (compilation.isUpdate) "更新中" else "已完结") + " | " + compilation.showNumberText
        binding.tvUpdateState.setOnClickListener {
            CompilationActivity.start(
                this,
                HomeVideoManager.currentCompilation!!.fakeId,
                position,
                fromContinuous = true,
                needPlay = true,
                compilation = HomeVideoManager.currentCompilation
            )
            finish()
        }

        // The reservation row is filled only for an updating compilation with an
        // autoPublishConfigDTO; otherwise flReservation keeps whatever visibility the layout gives
        // it.
        if (compilation.isUpdate) {
            if (compilation.autoPublishConfigDTO != null) {
                binding.flReservation.visibility = View.VISIBLE
                binding.tvUpdateTime.text = compilation.dayUpdateDateTime
                binding.tvUpdatePeople.text = "已有${CommUtil.formatCount(compilation.subscribeRemindNum)}人已预约"
                if (compilation.subscribeRemind) {
                    binding.reservation.text = "已预约"
                    binding.reservation.setColorNormal(AppHelper.getColor(R.color.white_trans_4d))
                } else {
                    binding.reservation.text = "立即预约"
                    binding.reservation.setColorNormal(AppHelper.getColor(R.color.red_ff3403))
                }
                binding.reservation.setOnClickListener {
                    // Taps arriving before CommUtil's interval has elapsed are dropped before any
                    // tracking or request.
                    if (!CommUtil.isIntervalElapsed()) {
                        return@setOnClickListener
                    }
                    val current = HomeVideoManager.currentCompilation!!
                    // The branch follows subscribeRemind at tap time. The flag, count and button
                    // change only in onSuccess, so a request that does not succeed leaves them as
                    // they were. Example: subscribed with a count of 10, a successful cancel shows
                    // 9 and the flag becomes false.
                    if (current.subscribeRemind) {
                        VideoEventTracker.UnsubscribeClick.trackVideo(current.title, current.id)
                        UmengEvent.UnsubscribeClick.trackEvent(
                            mapOf("videoName" to current.title, "compilationsId" to current.id)
                        )
                        AppEvents.cancelSubscribe(current.id, object : BaseResultObserver<BaseResult>() {
                            override fun onSuccess(data: BaseResult) {
                                showToast("已取消预约")
                                val latest = HomeVideoManager.currentCompilation!!
                                // Toggles rather than assigns, so it relies on the flag still
                                // matching the branch that was taken.
                                latest.subscribeRemind = !latest.subscribeRemind
                                latest.subscribeRemindNum -= 1
                                binding.tvUpdatePeople.text = "已有${CommUtil.formatCount(latest.subscribeRemindNum)}人已预约"
                                binding.reservation.text = "立即预约"
                                binding.reservation.setColorNormal(AppHelper.getColor(R.color.red_ff3403))
                            }
                        })
                    } else {
                        VideoEventTracker.SubscribeToClick.trackVideo(current.title, current.id)
                        UmengEvent.SubscribeToClick.trackEvent(
                            mapOf("videoName" to current.title, "compilationsId" to current.id)
                        )
                        AppEvents.subscribe(current.id, object : BaseResultObserver<BaseResult>() {
                            override fun onSuccess(data: BaseResult) {
                                showToast("已预约")
                                val latest = HomeVideoManager.currentCompilation!!
                                latest.subscribeRemind = !latest.subscribeRemind
                                latest.subscribeRemindNum += 1
                                binding.tvUpdatePeople.text = "已有${CommUtil.formatCount(latest.subscribeRemindNum)}人已预约"
                                binding.reservation.text = "已预约"
                                binding.reservation.setColorNormal(AppHelper.getColor(R.color.white_trans_4d))
                            }
                        })
                    }
                }
            }
        }

        binding.rcNumberList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val numberAdapter = object : BaseQuickAdapter<Episode, BaseViewHolder>(
            binding.rcNumberList, R.layout.home_item_video, null
        ) {
            override fun convert(
                helper: BaseViewHolder?,
                episode: Episode?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (helper != null && episode != null) {
                    val ivPlay = helper.getView<ImageView>(R.id.ivPlay)
                    // The row whose adapter position equals the activity's field gets the animated
                    // play icon, red number and bordered background; every other row gets white
                    // text and the plain background. The field is qualified because convert's
                    // parameter shadows it.
                    helper.setVisible(R.id.ivPlay, this@VideoDetailActivity.position == position)
                    if (this@VideoDetailActivity.position == position) {
                        helper.setImageResource(R.id.ivPlay, R.drawable.home_ic_play)
                        // The cast requires home_ic_play to inflate as an AnimationDrawable; any
                        // other drawable type throws ClassCastException here.
                        val drawable: AnimationDrawable = ivPlay.drawable as AnimationDrawable
                        drawable.start()
                        helper.getView<TextView>(R.id.tvNumber).setTextColor(AppHelper.getColor(R.color.red_ff3403))
                        helper.setBackgroundRes(R.id.clItem, R.drawable.home_round_323232_border)
                    } else {
                        helper.getView<TextView>(R.id.tvNumber).setTextColor(AppHelper.getColor(R.color.white))
                        helper.setBackgroundRes(R.id.clItem, R.drawable.home_round_323232)
                    }
                    // Numbers are one-based for display, so adapter position 0 shows 1.
                    helper.setText(R.id.tvNumber, (position + 1).toString())
                    helper.setVisible(R.id.ivLock, episode.needUnLock)

                    // The lambda captures convert's position, so the tapped row's index is what
                    // CompilationActivity receives.
                    helper.itemView.setOnClickListener {
                        val compilation = HomeVideoManager.currentCompilation!!
                        CompilationActivity.start(
                            this@VideoDetailActivity,
                            compilation.fakeId,
                            position,
                            needPlay = true,
                            compilation = HomeVideoManager.currentCompilation
                        )
                        finish()
                    }
                }
            }
        }
        binding.rcNumberList.adapter = numberAdapter
        val episodeList = compilation.episodicDramas
        // Episodes come from the server when the compilation has none or its first episode is not
        // isInitLock. Only a list whose first entry is already lock-initialised is shown directly.
        if (episodeList.isNullOrEmpty() || !episodeList.first().isInitLock) {
            AppEvents.fetchEpisodes(compilation.fakeId, EpisodeListCallback(numberAdapter, this))
        } else {
            numberAdapter.setNewData(compilation.episodicDramas)
        }

        // Vertical scrolling is turned off so the grid lays out every item inside nsScroll instead
        // of scrolling on its own.
        binding.rcList.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        likeAdapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
            binding.rcList, R.layout.home_like_compilation_item, null
        ) {
            override fun convert(
                helper: BaseViewHolder?,
                compilation: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (helper != null && compilation != null) {
                    val ivCover = helper.getView<ImageView>(R.id.ivCover)
                    val layoutParams = ivCover.layoutParams as RelativeLayout.LayoutParams
                    // Screen width minus 38dp, split into three columns, then made 3:4 with
                    // integer division before multiplying. Example: 1080px wide with 38dp = 114px
                    // gives 966 / 3 = 322, then 322 / 3 = 107, then 107 * 4 = 428.
                    layoutParams.height = (AppHelper.getScreenWidth() - AppHelper.dpToPx(38f)) / 3 / 3 * 4
                    val tvState = helper.getView<SuperTextView>(R.id.tvState)
                    compilation.addCompilationSate(tvState)
                    ivCover.layoutParams = layoutParams
                    ivCover.tag = position
                    AppHelper.loadVideoCover(compilation.coverImgUrl, ivCover)
                    helper.setText(R.id.tvNumber, "${CommUtil.formatCount(compilation.appFollowUpNum)}人在追")
                    helper.setText(R.id.tvTitle, compilation.title)
                    helper.itemView.setOnClickListener {
                        VideoEventTracker.ChaiLikeClick.trackVideo(compilation.title, compilation.id)
                        UmengEvent.ChaiLikeClick.trackEvent(
                            mapOf("videoName" to compilation.title, "compilationsId" to compilation.id)
                        )
                        // Opens the tapped liked compilation at watchNum - 1 with source 10, so
                        // watchNum 0 yields position -1.
                        CompilationActivity.start(
                            this@VideoDetailActivity,
                            compilation.fakeId,
                            compilation.watchNum - 1,
                            source = 10,
                            compilation = compilation
                        )
                        finish()
                    }
                }
            }
        }
        binding.rcList.adapter = likeAdapter
        // Both trackers fire on every tap, but a reload starts only when the interval gate passes.
        // The loading indicator it shows is stopped in loadLikedCompilations' onSuccess.
        binding.tvChange.setOnClickListener {
            ClickEventTracker.ChangeClick.trackClick()
            UmengEvent.ChangeClick.trackEvent()
            if (CommUtil.isIntervalElapsed()) {
                showLoading()
                loadLikedCompilations()
            }
        }
        loadLikedCompilations()

        // View.OnScrollChangeListener exists only from API 23. Below 50px of scroll the plain
        // title shows; past that, flTop replaces it, and that switch happens only while the title
        // is still visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.nsScroll.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY < 50) {
                    binding.tvTitle.visibility = View.VISIBLE
                    binding.flTop.visibility = View.GONE
                } else if (binding.tvTitle.visibility == View.VISIBLE) {
                    binding.tvTitle.visibility = View.GONE
                    binding.flTop.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Page of liked compilations to request next; advanced after each handled response.
     */
    private var page = 1

    /**
     * A non-empty page replaces the grid's content and advances page. An empty first page hides
     * the grid, the change button and the label. An empty later page resets page to 1 and requests
     * again, returning before the increment, so repeated changes wrap to the start. Example: pages
     * 1 and 2 have data and page 3 is empty, so the next tap reloads page 1.
     */
    private fun loadLikedCompilations() {
        val compilation = HomeVideoManager.currentCompilation!!
        AppEvents.fetchCompilations(
            page,
            compilation.id,
            object : BaseResultObserver<PageResult<Compilation>>() {
                override fun onSuccess(data: PageResult<Compilation>) {
                    // Called on every success, including the first load where no loading indicator
                    // was shown.
                    stopLoading()
                    if (data.notEmpty) {
                        likeAdapter?.setNewData(data.body)
                    } else if (page == 1) {
                        binding.rcList.visibility = View.GONE
                        binding.tvChange.visibility = View.GONE
                        binding.tvLike.visibility = View.GONE
                    } else {
                        page = 1
                        loadLikedCompilations()
                        return
                    }
                    page++
                }
            }
        )
    }

    /**
     * Holds the adapter and activity as explicit constructor fields because a nested class has no
     * implicit outer reference.
     */
    class EpisodeListCallback(
        private val adapter: BaseQuickAdapter<Episode, BaseViewHolder>,
        private val activity: VideoDetailActivity
    ) :
        BaseResultObserver<PageResult<Episode>>() {
        /**
         * Saves the fetched episodes onto the shared compilation and shows them. Then lastPage =
         * size / 30 + 1 drives one lock-info request per page: 45 episodes request pages 1 and 2,
         * and 60 request pages 1 to 3.
         */
        override fun onSuccess(data: PageResult<Episode>) {
            if (data.notEmpty) {
                HomeVideoManager.currentCompilation!!.episodicDramas = data.body!!
                adapter.setNewData(HomeVideoManager.currentCompilation!!.episodicDramas)
                // lock info is fetched in pages of 30 episodes
                val lastPage = HomeVideoManager.currentCompilation!!.episodicDramas.size / 30 + 1
                for (page in 1..lastPage) {
                    AppEvents.fetchEpisodeLockInfo(
                        HomeVideoManager.currentCompilation!!.fakeId,
                        page,
                        EpisodeLockCallback(page, adapter, activity)
                    )
                }
            }
        }

        /**
         * Merges one page of lock info into the shared episode list, matched by offset.
         */
        class EpisodeLockCallback(
            private val page: Int,
            private val adapter: BaseQuickAdapter<Episode, BaseViewHolder>,
            private val activity: VideoDetailActivity
        ) : BaseResultObserver<PageResult<Episode>>() {

            /**
             * Entry i of page p maps to list index (p - 1) * 30 + i, so page 2's entry 5 updates
             * episode 35. Entries past the end of the list are skipped.
             */
            override fun onSuccess(data: PageResult<Episode>) {
                if (data.notEmpty) {
                    data.body!!.forEachIndexed { index, episode ->
                        // position of this page's entry in the full episode list
                        var episodeAtIndex = HomeVideoManager.currentCompilation?.episodicDramas
                            ?.getOrNull((page - 1) * 30 + index)
                        if (episodeAtIndex != null) {
                            episodeAtIndex = HomeVideoManager.currentCompilation?.episodicDramas
                                ?.getOrNull((page - 1) * 30 + index)
                            episodeAtIndex!!.initLockEpisode(episode)
                        }
                    }
                }
                // Only page 1 rebinds the adapter and scrolls to the activity's position, after a
                // 200ms post. Other pages update episodes in place without calling setNewData, and
                // responses may arrive in any order.
                if (page == 1) {
                    CommUtil.postTask(200L) {
                        adapter.setNewData(HomeVideoManager.currentCompilation!!.episodicDramas)
                        activity.binding.rcNumberList.scrollToPosition(activity.position)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * position defaults to -1, which matches no row in the strip, so nothing is highlighted.
         * onCreate's fallback of 0 applies only when the extra is missing entirely.
         */
        fun start(context: Context, position: Int = -1, fakeId: String, currentTime: Long = 0L) {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("fakeId", fakeId)
            intent.putExtra("currentTime", currentTime)
            context.startActivity(intent)
        }
    }
}
