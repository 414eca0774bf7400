/*
 * Builds a paged vertical feed of compilation cards with ad cards mixed in, and plays one looping
 * video on the card in view. The first onResume calls requestPage(true); each result passes
 * through appendCards, which spaces the ad cards, and setCards, which fills the list the adapter
 * reads, and showCard(0) follows once the pager has laid out. Every page change reaches showCard,
 * which releases the single player and then fills the card through playCard or showAdvertCard.
 * initPlayer must run before any card is shown, and currentPosition, startPending, sinceAdvert and
 * the paging flags are shared by all these steps.
 */
package com.obvavex.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.player.ExoVideoView
import com.obvavex.base.util.CommUtil
import com.obvavex.main.adapter.FindAdapter
import com.obvavex.main.databinding.HomeFragmentFindBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.FindEntity
import com.obvavex.main.model.entity.Video
import com.obvavex.main.player.TikTokController
import com.obvavex.main.view.VerticalViewPager
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppEvents
import unnamed.HomeVideoManager
import unnamed.PlayerUtils
import unnamed.TikTokRenderViewFactory
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.WebpImageLoader
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 精选: the find tab's vertical feed of recommended compilations (MainFindFragment's second page).
 * Each card plays the episode its compilation is watched up to, with follow, like, share and a
 * way into the full compilation (FindAdapter); for non-members a draw-ad card follows every few
 * cards. One player view is shared by all cards and moves to the card in view. A pull on the
 * first card reloads the feed; nearing the end loads the next page.
 *
 * In this app onInvisible() means "the page became visible" and onLazyInit() "the page was
 * hidden" (MainFindFragment forwards both).
 */
class FindFragment : BaseFragment() {

    companion object {
        /**
         * Cards left before the end at which the next page is asked for.
         */
        private const val LOAD_MORE_AHEAD = 3
    }

    private val binding by lazy { HomeFragmentFindBinding.inflate(layoutInflater) }

    /**
     * The adapter holds this same list, so setCards always changes its contents in place instead
     * of replacing it.
     */
    private val entities = ArrayList<FindEntity>()
    private var adapter: FindAdapter? = null

    /**
     * One player for the whole feed: showCard releases it and playCard adds it to the card in
     * view; it is null after onDestroyView.
     */
    private var videoView: ExoVideoView? = null
    private var controller: TikTokController? = null

    /**
     * The card in view; -1 before the first one is shown.
     */
    private var currentPosition = -1

    /**
     * page is the next page to ask for, loading drops requests while one is running, noMore stops
     * load-more after an empty page, and loaded marks that the first request was made.
     */
    private var page = 1
    private var loading = false
    private var noMore = false
    private var loaded = false

    /**
     * Compilation cards since the last ad card, carried over from page to page.
     */
    private var sinceAdvert = 0

    private var adCountDownTimer: CountDownTimer? = null

    /**
     * The card's video is set but waits for the page to come to the front.
     */
    private var startPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the adapter is set, so videoView and controller exist by the time any card
        // is shown.
        initPlayer()
        adapter = FindAdapter(entities, baseActivity!!)
        binding.viewPager.adapter = adapter
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != currentPosition) showCard(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Reported while stopScroll holds the pager during an ad countdown; the check on
                // the find_stop_scroll key with 3000 ms limits how often the toast appears.
                if (state == VerticalViewPager.SCROLL_STATE_BLOCKED && CommUtil.isExpired("find_stop_scroll", 3000L)) {
                    showToast("广告倒计时内禁止上下滑动")
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener { requestPage(true) }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads the feed; later ones just resume playback when the page is
        // in front.
        if (!loaded) {
            loaded = true
            requestPage(true)
        } else if (canPlay()) {
            resumePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onInvisible() {
        super.onInvisible()
        if (!loaded) return
        // The feed arrived while the page was away, so no card is shown yet; the post waits for
        // the pager's children before showing the current item.
        if (currentPosition < 0 && entities.isNotEmpty()) {
            binding.viewPager.post { showCard(binding.viewPager.currentItem) }
        } else if (canPlay()) {
            resumePlayer()
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
        videoView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAdTimer()
        videoView?.release()
        videoView = null
    }

    /**
     * Plays only while this page is the one in front: resumed, and neither it nor the tab that
     * holds it hidden.
     */
    private fun canPlay(): Boolean = isResumed && isUserVisible() && parentFragment?.isHidden != true

    /**
     * Starts the card's video if it was set while the page was away, or resumes it.
     */
    private fun resumePlayer() {
        val player = videoView ?: return
        if (startPending) {
            startPending = false
            player.start()
        } else {
            player.resume()
        }
    }

    //region feed

    private fun requestPage(refresh: Boolean) {
        // A refresh dropped because a request is running still stops the spinner; a dropped
        // load-more needs no cleanup.
        if (loading || (!refresh && noMore)) {
            if (refresh) binding.swipeRefresh.isRefreshing = false
            return
        }
        loading = true
        // Kept so page becomes requested + 1 on success: a refresh while page is 5 asks for 1 and
        // leaves page at 2.
        val requested = if (refresh) 1 else page
        AppEvents.getSearch(requested, object : BaseResultObserver<PageResult<Compilation>>(showLoading = false) {
            override fun onSuccess(result: PageResult<Compilation>) {
                loading = false
                binding.swipeRefresh.isRefreshing = false
                if (refresh) {
                    page = 1
                    noMore = false
                    sinceAdvert = 0
                }
                val compilations = result.body.orEmpty()
                // page still advances after an empty page, but noMore then drops every load-more
                // until a refresh clears it.
                if (compilations.isEmpty()) noMore = true
                page = requested + 1
                appendCards(compilations, refresh)
            }

            override fun onFailure(code: String, e: Throwable) {
                loading = false
                binding.swipeRefresh.isRefreshing = false
                super.onFailure(code, e)
                showEmptyIfNone()
            }
        })
    }

    private fun appendCards(compilations: List<Compilation>, refresh: Boolean) {
        val cards = ArrayList<FindEntity>()
        // Load-more rebuilds the full list as old cards plus new, because setCards clears entities
        // before adding.
        if (!refresh) cards.addAll(entities)
        val withAdverts = !UserManager.getMemberInfo().isVIP
                && AdvertManager.drawAd.advertisementStatus
                && System.currentTimeMillis() > AdvertManager.findDrawAdFreeTime
        val interval = AdvertManager.drawAd.displayIntervalShow
        for (compilation in compilations) {
            cards.add(FindEntity(0, compilation))
            sinceAdvert++
            if (withAdverts && sinceAdvert >= interval) {
                cards.add(FindEntity(1))
                sinceAdvert = 0
            }
        }
        // The old feed's player and countdown are dropped, and currentPosition -1 lets the posted
        // showCard(0) below run.
        if (refresh) {
            cancelAdTimer()
            videoView?.release()
            currentPosition = -1
        }
        setCards(cards, refresh)
        showEmptyIfNone()
        if (refresh && entities.isNotEmpty()) {
            binding.viewPager.setCurrentItem(0, false)
            // Posted so the new adapter's pages exist; if onPageSelected has already shown a card,
            // currentPosition is no longer -1 and this does nothing.
            binding.viewPager.post { if (currentPosition < 0) showCard(0) }
        }
    }

    /**
     * Appended cards extend the pager; a reloaded feed gets a new adapter, as the pager binds a
     * page view once per position.
     */
    private fun setCards(cards: List<FindEntity>, refresh: Boolean) {
        // Copied first so the cards survive entities.clear() even when cards is entities or a view
        // of it.
        val cardsCopy = ArrayList(cards)
        entities.clear()
        entities.addAll(cardsCopy)
        if (refresh) {
            adapter = FindAdapter(entities, baseActivity!!)
            binding.viewPager.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showEmptyIfNone() {
        binding.emptyBlack.root.visibility = if (entities.isEmpty()) View.VISIBLE else View.GONE
    }

    //endregion

    //region cards

    private fun initPlayer() {
        val context = requireContext()
        videoView = ExoVideoView(context).apply {
            setLooping(true)
            setCacheEnabled(true)
            setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            setRenderViewFactory(TikTokRenderViewFactory.create())
        }
        controller = TikTokController(context)
        videoView?.setVideoController(controller)
    }

    private fun holderAt(position: Int): FindAdapter.ViewHolder? {
        // Only pages the pager has laid out are its children, so this returns null for a position
        // not yet built; a child without a FindAdapter.ViewHolder tag is passed over.
        for (i in 0 until binding.viewPager.childCount) {
            val holder = binding.viewPager.getChildAt(i).tag as? FindAdapter.ViewHolder ?: continue
            if (holder.position == position) return holder
        }
        return null
    }

    /**
     * Moves the player (or the ad) to the card at [position].
     */
    private fun showCard(position: Int) {
        val entity = entities.getOrNull(position) ?: return
        val holder = holderAt(position)
        if (holder == null) {
            // Not laid out yet: tried again once the pager has its children.
            binding.viewPager.post { if (binding.viewPager.currentItem == position && holderAt(position) != null) showCard(position) }
            return
        }
        // The previous card's state is cleared first: a deferred start is dropped, a running ad
        // countdown is cancelled with scrolling reopened, and the ad-free offer is hidden until an
        // ad card shows it again.
        currentPosition = position
        startPending = false
        cancelAdTimer()
        binding.viewPager.startScroll()
        binding.tvTime.visibility = View.GONE
        // Released before the new card is set up, so the previous video stops even if this card is
        // an ad or has no video.
        videoView?.release()
        PlayerUtils.releasePlayer(videoView)
        val compilation = entity.compilation
        if (compilation == null) {
            showAdvertCard(position, holder, entity)
        } else {
            playCard(holder, compilation)
        }
        // Prefetch: with 10 cards, showing position 7 (10 − 3) or later asks for the next page;
        // requestPage drops it while loading or after an empty page.
        if (position >= entities.size - LOAD_MORE_AHEAD) requestPage(false)
    }

    private fun playCard(holder: FindAdapter.ViewHolder, compilation: Compilation) {
        VideoEventTracker.DiscoverCollectionShow.trackVideo(compilation.title, compilation.id, compilation.watchNum)
        UmengEvent.DiscoverCollectionShow.trackEvent(
            mapOf("videoName" to compilation.title, "videoID" to compilation.id.toString(), "videoNumber" to compilation.watchNum)
        )
        // Shown as followed if either HomeVideoManager.bingeIds holds the id or the compilation's
        // subscribe flag is set.
        holder.binge.isSelected = HomeVideoManager.bingeIds.contains(compilation.id) || compilation.subscribe
        holder.binge.text = if (holder.binge.isSelected) "已追" else "追剧"
        holder.binge.setOnClickListener {
            HomeVideoManager.onBingeClick(false, !holder.binge.isSelected, compilation.id, holder.binge, holder.gifBinge)
        }
        holder.detail.setOnClickListener {
            VideoDetailActivity.start(baseActivity!!, compilation.watchNum - 1, compilation.fakeId)
        }
        holder.seeTotal.setOnClickListener {
            CompilationActivity.start(baseActivity!!, compilation.fakeId, compilation.watchNum - 1, sourceFrom = 2, compilation = compilation)
        }
        // Without a video object the card gets no player and nothing plays.
        val video: Video = compilation.videoResponseDTO ?: return
        // The card's episode plays only when the backend hands out its play address (not for a
        // locked one); the card then keeps showing its cover.
        HomeVideoManager.loadVideo(video.videoId, video.fakeId) { loaded ->
            if (loaded == null || entities.getOrNull(currentPosition)?.compilation !== compilation) return@loadVideo
            // Results for a card no longer current were dropped just above; here a player already
            // nulled by onDestroyView ends it.
            val player = videoView ?: return@loadVideo
            holder.like.text = loaded.likeString
            holder.like.isSelected = loaded.isLike
            holder.like.setOnClickListener {
                HomeVideoManager.onLikeClick(false, loaded, holder.like, holder.gifLike)
            }
            player.setUrl(loaded.playerUrl, null)
            // Only the card in view shows the player's progress.
            controller?.removeAllControlComponent()
            controller?.addControlComponent(holder.tiktokView, true)
            holder.container.addView(player, 0)
            if (canPlay()) player.start() else startPending = true
        }
    }

    private fun showAdvertCard(position: Int, holder: FindAdapter.ViewHolder, entity: FindEntity) {
        val ad = AdvertManager.drawAd
        holder.animation.visibility = View.GONE
        holder.advert.removeAllViews()
        val adView = entity.ttNativeExpressAd
        // No ad view yet: a placeholder animation plays while one loads; the loaded view is kept
        // on the entity for later visits and added now only if this card is still current.
        if (adView == null) {
            holder.animation.visibility = View.VISIBLE
            WebpImageLoader.loadInto(holder.noAdGif, R.drawable.compilation_no_ad_animation, 3)
            AdManager.loadDrawFeedAd(ad) { view ->
                entity.ttNativeExpressAd = view
                if (view != null && currentPosition == position) {
                    holder.animation.visibility = View.GONE
                    (view.parent as? ViewGroup)?.removeView(view)
                    holder.advert.addView(view)
                }
            }
        } else {
            (adView.parent as? ViewGroup)?.removeView(adView)
            holder.advert.addView(adView)
        }
        showAdFreeOffer()
        if (ad.displayTime > 0) {
            // The feed stays on the ad for displayTime seconds.
            holder.adBottom.visibility = View.VISIBLE
            holder.countText.visibility = View.VISIBLE
            // Each tick stops scrolling again and shows the seconds left: with displayTime 5,
            // times 2 shows 3; the tick where times reaches 5 cancels the timer, hides the text
            // and lets the pager scroll.
            adCountDownTimer = CommUtil.startCountdown(1000L, ad.displayTime) { times ->
                binding.viewPager.stopScroll()
                holder.countText.text = "${ad.displayTime - times}秒后可继续上滑"
                if (times >= ad.displayTime) {
                    cancelAdTimer()
                    holder.countText.visibility = View.GONE
                    binding.viewPager.startScroll()
                }
            }
        } else {
            holder.adBottom.visibility = View.GONE
        }
    }

    /**
     * "N minutes without ads" for watching a reward ad; once watched the ad cards go until then.
     */
    private fun showAdFreeOffer() {
        val reward = AdvertManager.findDrawAdFree
        if (!reward.advertisementStatus || reward.freeMinute <= 0) return
        binding.tvTime.visibility = View.VISIBLE
        binding.tvTime.text = "免${reward.freeMinute}分钟广告"
        binding.tvTime.setOnClickListener {
            if (!CommUtil.isIntervalElapsed(3000)) return@setOnClickListener
            var granted = false
            AdManager.loadRewardAd(reward, false, AdManager.altRewardAd) { watched ->
                if (watched != true || granted) return@loadRewardAd
                granted = true
                AdvertManager.findDrawAdFreeTime = System.currentTimeMillis() + reward.freeMinute * 60 * 1000L
                showToast("恭喜获得${reward.freeMinute}分钟免广告权益")
                removeAdverts()
            }
        }
    }

    /**
     * Takes the ad cards out and shows the compilation card that followed the current one.
     */
    private fun removeAdverts() {
        cancelAdTimer()
        binding.viewPager.startScroll()
        binding.tvTime.visibility = View.GONE
        // The current card (or, on an ad, the card after it), counted among the cards that stay.
        val next = entities.subList(0, currentPosition.coerceIn(0, entities.size)).count { it.compilation != null }
        // Worked case: cards c0 c1 ad c2 with the ad current (2) give next = 2, which in c0 c1 c2
        // is c2; on c1 (1) it is 1, so c1 stays in view.
        val cards = entities.filter { it.compilation != null }
        sinceAdvert = 0
        // -1 marks no card as shown, so the pager's selection callback does not skip the target as
        // already current.
        currentPosition = -1
        videoView?.release()
        setCards(cards, true)
        val target = next.coerceIn(0, (entities.size - 1).coerceAtLeast(0))
        binding.viewPager.setCurrentItem(target, false)
        binding.viewPager.post { showCard(target) }
    }

    private fun cancelAdTimer() {
        adCountDownTimer?.cancel()
        adCountDownTimer = null
    }

    //endregion
}
