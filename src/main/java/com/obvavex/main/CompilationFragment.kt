/*
 * Shows one tab of theater compilations as a paged RecyclerView list and auto-plays the inline
 * video of the first fully visible row. The first onResume runs requestPage, then initView, and on
 * tab 1 also restoreCachedCompilations. requestPage may fetch a banner ad first;
 * requestCompilations then loads a page, and loadCompilations turns each TheaterEntity into
 * TrendCategory rows for TheaterAdapter. Scroll callbacks keep visibleCount and the background
 * offset current, and each idle scroll calls autoPlayVisibleVideo. That method records
 * currentVideoView and currentCompilationId, which onPause, onLazyInit and onInvisible later read;
 * row view tags carry "$"-separated ids that every playback path parses.
 */
package com.obvavex.main

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.main.adapter.TheaterAdapter
import com.obvavex.main.databinding.HomeFragmentComilationBinding
import com.obvavex.main.model.entity.TheaterEntity
import com.obvavex.main.model.entity.TrendCategory

import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.CompilationCache
import unnamed.HomeVideoManager
import unnamed.JsonUtil
import unnamed.ListParameterizedType
import unnamed.UmengEvent
import unnamed.VideoEventTracker

import xyz.doikki.videoplayer.player.VideoView

//合集
class CompilationFragment : BaseFragment() {

    companion object {
        /**
         * The index is stored under "index" and read back in onCreate as tabIndex.
         */
        fun newInstance(index: Int): CompilationFragment {
            val args = Bundle()
            args.putInt("index", index)
            val fragment = CompilationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inflated on first access through the fragment's layoutInflater; onCreateView returns its
     * root.
     */
    private val binding by lazy {
        HomeFragmentComilationBinding.inflate(layoutInflater)
    }

    //合集分页
    private var page = 0

    /**
     * Created in initView, so every use before then goes through a safe call.
     */
    private var adapter: TheaterAdapter? = null

    /**
     * Set only by autoPlayVisibleVideo, which clears it first and sets it again only if a fully
     * visible video is found.
     */
    private var currentVideoView: VideoView? = null

    //tab标识
    private var tabIndex = 1

    //标识数据是否已加载
    private var loaded = false

    //当前可见的有几个
    var visibleCount = 0

    //是否已请求广告
    private var adRequested = false

    /**
     * Emptied on pull-to-refresh; nothing else in this class reads or fills it.
     */
    private var categories = arrayListOf<TrendCategory>()

    /**
     * Running sum of vertical scroll deltas in pixels, used to shift the background image.
     */
    var scrollOffset = 0

    /**
     * Compilation id of the row that last started auto-play, matched in onInvisible against the
     * pushed episode's compilationsId.
     */
    private var currentCompilationId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the bundle lacks the key; the fallback of 1 applies only when
        // there are no arguments at all.
        tabIndex = arguments?.getInt("index") ?: 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        currentVideoView?.release()
    }

    override fun onResume() {
        super.onResume()
        // The loaded flag makes this first-load sequence run once per fragment instance.
        if (!loaded) {
            requestPage()
            loaded = true
            initView()
            //第一次请求数据后缓存 第二次且第一个tab页可以读取缓存
            if (tabIndex == 1) {
                // This runs after initView, so the adapter exists for setNewData. The network's
                // first page later calls adapter.clear() because page is still 0, so these cached
                // rows show only until real data arrives.
                restoreCachedCompilations()
            }
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
        currentVideoView?.release()
    }

    override fun onInvisible() {
        super.onInvisible()
        //切换tab的时候判断是否需要继续播放push的电视剧
        if (currentVideoView != null && HomeVideoManager.bingeNotified && HomeVideoManager.currentEpisode != null && currentCompilationId == HomeVideoManager.currentEpisode!!.compilationsId) {
            autoPlayVisibleVideo(binding.rcContent, true)
            HomeVideoManager.bingeNotified = false
        } else {
            if (currentVideoView != null) {
                // The video tag has the form "episodeId$fakeId". A missing id part parses through
                // CommUtil.parseLong, and a missing fake id becomes "".
                val strings = currentVideoView!!.tag.toString().split("$")
                HomeVideoManager.loadVideo(
                    CommUtil.parseLong(strings.getOrNull(0)),
                    strings.getOrNull(1) ?: ""
                ) {
                    // The list may have scrolled on to no video while the load was under way.
                    it?.let {
                        currentVideoView?.setUrl(it.playerLowUrl)
                        currentVideoView?.start()
                    }
                }
            }
        }
    }

    /**
     * Walks the attached children, starts the first video that is fully on screen and releases
     * every other video in range. With isGoBinge set, the chosen row is first retagged to the
     * currently pushed episode.
     */
    private fun autoPlayVisibleVideo(recyclerView: RecyclerView?, isGoBinge: Boolean = false) {
        currentVideoView = null
        // 已选中播放的位置，-1 表示尚未找到
        var playingIndex = -1
        // 获取当前 RecyclerView 的可见区域
        for (index in 0..visibleCount) {
            val childView = recyclerView?.getChildAt(index)
            if (childView != null) {
                val videoView = childView.findViewById<VideoView>(R.id.areaVideo)
                val ivVoice = childView.findViewById<ImageView>(R.id.ivVoice)
                var videoName = ""
                // Impression events fire for every child that carries a voice tag, not only for
                // the one chosen to play.
                if (ivVoice != null && ivVoice.tag != null) {
                    val tagParts = ivVoice.tag.toString().split("$")
                    videoName = tagParts.getOrNull(0) ?: ""
                    val videoId = CommUtil.parseLong(tagParts.getOrNull(1))
                    VideoEventTracker.TheaterTopShow.instance.trackVideo(
                        videoName,
                        videoId
                    )
                    UmengEvent.TheaterTopShow.instance.trackEvent(mapOf("videoName" to videoName,"videoId" to videoId.toString()))
                }
                // Only the first fully visible VideoView is chosen; every other VideoView in the
                // range gets `release()`.
                if (videoView != null && playingIndex == -1) {
                    // 判断 VideoView 是否完全在父容器的可视区域内
                    val rect = Rect()
                    videoView.getLocalVisibleRect(rect)
                    val viewHeight = videoView.height
                    // getLocalVisibleRect returns the unclipped part in the view's own
                    // coordinates. A 600px view with its top 100px off screen gives rect.top 100
                    // and is released. A 0-height view is never chosen.
                    if (viewHeight > 0 && rect.top == 0 && rect.bottom == viewHeight) {
                        //记录当前可见的视频view
                        currentVideoView = videoView
                        // The voice tag is "name$compilationId$...", so part 1 is the compilation
                        // id.
                        currentCompilationId = CommUtil.parseLong(ivVoice.tag.toString().split("$").getOrNull(1))
                        // The sound state is taken from CompilationCache, so every newly chosen
                        // video keeps the user's last mute choice.
                        ivVoice.isSelected = CompilationCache.isSoundOn
                        videoView.setMute(!CompilationCache.isSoundOn)
                        if (isGoBinge) {
                            // 追剧时切换为当前播放的剧集
                            videoView.tag = "${HomeVideoManager.currentEpisode?.id}$${HomeVideoManager.currentEpisode?.videoFakeId}"
                            ivVoice.tag = "${HomeVideoManager.currentCompilation?.title}$${HomeVideoManager.currentEpisode!!.compilationsId}$${HomeVideoManager.currentEpisode!!.sequence}"
                        }
                        // A video that is already playing is left alone, unless binge mode must
                        // replace it with the pushed episode.
                        if (!videoView.isPlaying || isGoBinge) {
                            val strings = videoView.tag.toString().split("$")
                            HomeVideoManager.loadVideo(
                                CommUtil.parseLong(strings.getOrNull(0)),
                                strings.getOrNull(1) ?: ""
                            ) {
                                if (it != null) {
                                    videoView.setUrl(it.playerLowUrl)
                                    // Loading finishes later, so by then the fragment may be
                                    // hidden. In that case the URL is set but playback is not
                                    // started.
                                    if (isUserVisible()) {
                                        videoView.start()
                                    }
                                }
                            }
                        }
                        playingIndex = index
                    } else {
                        // 不完全可见时暂停播放
                        videoView.release()
                    }
                } else if (videoView != null) {
                    videoView.release()
                }
            }
        }
    }

    /**
     * On tab 1's first page the list waits for the banner callback, which then hands over the ad
     * view.
     */
    private fun requestPage(isDefault: Boolean? = null) {
        // `adRequested` is never reset, so the banner ad is requested only once, even after a
        // pull-to-refresh sets page back to 0.
        if (tabIndex == 1 && page == 0 && !adRequested) {
            AdManager.loadBannerAd(AdvertManager.bannerAd) {
                adRequested = true
                requestCompilations(it)
            }
        } else {
            requestCompilations(isDefault = isDefault)
        }
    }

    private fun requestCompilations(ad: View? = null, isDefault: Boolean? = null) {
        // Built fresh for each request. An ad, when present, goes in first so it leads this page's
        // rows.
        val newCategories = arrayListOf<TrendCategory>()
        if (ad != null) {
            // 广告
            newCategories.add(TrendCategory(4).apply {
                view = ad
            })
        }
        //请求首页列表数据
        AppEvents.loadTheaterPage(
            tabIndex,
            page,
            object : BaseResultObserver<PageResult<TheaterEntity>>(showLoading = false) {
                override fun onSuccess(result: PageResult<TheaterEntity>) {
                    loadCompilations(result, newCategories)
                }
            })
    }

    private fun loadCompilations(
        result: PageResult<TheaterEntity>,
        newCategories: ArrayList<TrendCategory>,
    ) {
        // Ends the pull-to-refresh spinner whenever a response arrives, whether or not it has
        // data.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
        // Page 0 means a first load or a refresh, so earlier rows, including cached ones, are
        // dropped.
        if (page == 0) {
            adapter?.clear()
        }
        if (result.notEmpty) {
            result.body?.forEach { theaterEntity ->
                when {
                    // The style checks run in order: tree style wins over recommend style, which
                    // wins over play style. Any other style becomes a list row.
                    theaterEntity.isTreeStyle -> addListCategory(theaterEntity, newCategories)
                    theaterEntity.isRecommendStyle -> {
                        //通知可移动首页投放位置
                        theaterEntity.name?.let { ClickEventTracker.FeaturedSlotShow.instance.trackClick(classificationName = it) }
                        theaterEntity.compilationsDTOList?.forEach {
                            //友盟打点 精选位显示
                            UmengEvent.FeaturedSlotShow.instance.trackEvent(mapOf("Featured_slot_name" to it.title))
                        }
                        // 推荐
                        newCategories.add(
                            TrendCategory(
                                5
                            ).apply {
                                recommendCompilation = theaterEntity.compilationsDTOList
                                // These non-null assertions mean a recommend-style entity must
                                // arrive with a name, an introduce and a backgroundUrl.
                                name = theaterEntity.name!!
                                introduce = theaterEntity.introduce!!
                                backgroundUrl = theaterEntity.backgroundUrl!!
                            })
                    }
                    theaterEntity.isPlayStyle -> theaterEntity.compilationsDTOList?.forEach {
                        // 单个合集
                        newCategories.add(TrendCategory(2).apply {
                            compilation = it
                        })
                    }
                    else -> addListCategory(theaterEntity, newCategories)
                }
            }
            // Only tab 1's first page is saved, as raw JSON of the body, for
            // restoreCachedCompilations.
            if (page == 0 && tabIndex == 1) {//因为只有第一页的数据才缓存
                CompilationCache.saveCompilations(JsonUtil.toJson(result.body))
            }
            // page is an offset counted in entities, not a page number. A first response of 8
            // entities sets it to 8, and the next request passes 8.
            page += result.body!!.size
            //列表原本为空时，数据加载后自动播放可见视频
            if (adapter?.data.isNullOrEmpty()) {
                CommUtil.postTask(100) {
                    autoPlayVisibleVideo(binding.rcContent)
                }
            }
            adapter?.addData(newCategories)
            adapter?.loadMoreComplete()
        } else {
            // An empty response ends load-more, so no more pages are requested.
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Sends one impression event per compilation, then adds a single row holding the whole list.
     * That row is added even when the list is null.
     */
    private fun addListCategory(theaterEntity: TheaterEntity, newCategories: ArrayList<TrendCategory>) {
        theaterEntity.compilationsDTOList?.forEach {
            VideoEventTracker.TheaterCollectionShow.instance.trackVideo(
                it.title,
                it.id
            )
            //友盟打点 合集展示
            UmengEvent.TheaterCollectionShow.instance.trackEvent(mapOf("videoName" to it.title, "videoId" to it.id.toString()))
        }
        // 合集列表
        newCategories.add(TrendCategory(3).apply {
            listCompilation = theaterEntity.compilationsDTOList
        })
    }

    private fun initView() {
        // Refresh resets the offset to 0 and runs requestPage again. Once adRequested is true this
        // goes straight to requestCompilations, so no ad row is added.
        binding.swipeRefresh.setOnRefreshListener {
            categories.clear()
            baseActivity?.clearObservers()
            page = 0
            requestPage()
        }
        binding.ivRollback.setOnClickListener {
            binding.rcContent.scrollToPosition(0)
        }
        adapter = TheaterAdapter(binding.rcContent, null).apply {
            // Load-more reuses requestPage, which fetches the next chunk from the current page
            // offset.
            setOnLoadMoreListener { requestPage() }
        }
        binding.rcContent.layoutManager = LinearLayoutManager(baseActivity!!)
        binding.rcContent.adapter = adapter
        binding.rcContent.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            // Releasing on detach stops playback in rows that scroll out of view.
            override fun onChildViewDetachedFromWindow(view: View) {
                // `release()` is called on every VideoView that leaves the window, including rows about
                // to be recycled for other items.
                val videoView = view.findViewById<VideoView>(R.id.areaVideo)
                if (videoView != null) {
                    videoView.release()
                }
            }
        })

        binding.rcContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastVisiblePosition = 0
            private var firstVisiblePosition = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    //停止滑动后播放可见的第一个视频
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        autoPlayVisibleVideo(recyclerView)

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取 LinearLayoutManager 布局管理器
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // visibleCount feeds the loop range in autoPlayVisibleVideo.
                visibleCount = lastVisiblePosition - firstVisiblePosition
                // The jump-to-top button appears only once the first visible position is past 3.
                binding.ivRollback.visibility = if (firstVisiblePosition > 3) View.VISIBLE else View.GONE
                // 计算滚动的偏移量
                scrollOffset += dy
                // 如果背景图尚未完全显示，则进行移动
                binding.ivBg.scrollY = scrollOffset
                // Limits the background shift to 180dp in pixels. At density 3 that is 540px, so a
                // running offset of 700 leaves scrollY at 540.
                val maxOffset = AppHelper.dpToPx(180f)
                if (scrollOffset <= maxOffset) {
                    binding.ivBg.scrollY = scrollOffset
                } else if (scrollOffset > maxOffset) {
                    // 防止图片超出视图
                    binding.ivBg.scrollY = maxOffset
                }
                // Once item 0 is fully visible, the offset resets to 0, which clears any drift in
                // the summed dy values.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollOffset = 0
                    binding.ivBg.scrollY = scrollOffset
                }
            }
        })
    }

    /**
     * Rebuilds rows from the JSON saved by loadCompilations, without sending tracking events.
     * Unlike the live mapping, any entity that is neither tree nor recommend style becomes one row
     * per compilation.
     */
    private fun restoreCachedCompilations() {
        val cachedCompilations = CompilationCache.getCachedCompilations()
        // A blank cache leaves the adapter untouched.
        if (cachedCompilations.isNotBlank()) {
            val homePageEntities = ArrayList<TrendCategory>()
            val list = JsonUtil.getGson().fromJson<List<TheaterEntity>>(cachedCompilations, ListParameterizedType(TheaterEntity::class.java))
            list?.forEach { homePageEntity ->
                when {
                    homePageEntity.isTreeStyle -> homePageEntities.add(TrendCategory(3).apply {
                        listCompilation = homePageEntity.compilationsDTOList
                    })
                    homePageEntity.isRecommendStyle -> {
                        homePageEntities.add(TrendCategory(5).apply {
                            recommendCompilation = homePageEntity.compilationsDTOList
                            name = homePageEntity.name!!
                            introduce = homePageEntity.introduce!!
                            backgroundUrl = homePageEntity.backgroundUrl!!
                        })
                    }
                    else -> homePageEntity.compilationsDTOList?.forEach {
                        homePageEntities.add(TrendCategory(2).apply {
                            compilation = it
                        })
                    }
                }
            }
            // setNewData replaces the adapter's contents rather than appending to them.
            adapter?.setNewData(homePageEntities)
        }
    }
}
