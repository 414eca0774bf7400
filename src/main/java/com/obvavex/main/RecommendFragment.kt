/*
 * Builds the recommendation home tab: a banner carousel, a horizontal recommendation row, and two
 * three-column grids, all filled from two network requests. setupViews runs from onCreate and
 * binds listeners and adapters to the lazily inflated binding. onCreateView then returns that same
 * root. The first onResume calls loadData, and swipe-to-refresh calls it again. The recommend
 * response is split by list position into the row and the grids, and the entities are kept in
 * fields so the "more" buttons can redisplay them without another request.
 */
package com.obvavex.main

import adapter.RecyclerAdapter
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import api.Api
import banner.CyclePagerAdapter
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.AppConfig
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.UserHelper
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.InviteActivity
import com.obvavex.main.model.entity.Banner
import com.obvavex.main.model.entity.RecommendEntity
import com.obvavex.main.model.entity.RecommendItemEntity
import databinding.FragmentRecommendBinding
import kotlin.math.abs
import navigation.MainTabHelper

class RecommendFragment : BaseFragment() {

    override fun initData() {}

    /**
     * Inflated once on first access. setupViews touches it from onCreate, so inflation happens
     * there, and every onCreateView call returns the same root view.
     */
    private val bindingLazy by lazy { FragmentRecommendBinding.inflate(layoutInflater) }

    // 推荐
    private var recommendAdapter: RecyclerAdapter<RecommendItemEntity, BaseViewHolder>? = null

    /**
     * Fed from fourthEntity and attached to rvCompilation.
     */
    private var compilationAdapter: RecyclerAdapter<RecommendItemEntity, BaseViewHolder>? = null

    /**
     * Fed from secondEntity and attached to rvEpisodesPlay; loadRecommend passes it at most six
     * items.
     */
    private var episodesPlayAdapter: RecyclerAdapter<RecommendItemEntity, BaseViewHolder>? = null

    // 轮播
    private var bannerAdapter: CyclePagerAdapter<Banner>? = null
    private val binding get() = bindingLazy

    /**
     * Set after the first load and never cleared here, so later resumes do not reload; only
     * swipe-to-refresh fetches again.
     */
    private var hasLoaded = false
    /**
     * Kept after each successful load so the "more" buttons can rebuild their grids from memory.
     * They stay null until a response supplies that position.
     */
    private var firstEntity: RecommendEntity? = null
    private var secondEntity: RecommendEntity? = null
    private var fourthEntity: RecommendEntity? = null

    /**
     * Maps response positions to sections: index 0 goes to the horizontal row, index 1 to the
     * episodes grid, index 3 to the compilation grid, and index 2 is not read. A failed or empty
     * result changes nothing. A missing position leaves that section's title and list as they
     * were.
     */
    private fun loadRecommend() {
        Api.loadRecommend(object : ResultObserver<PageResult<RecommendEntity>>() {
            override fun onSuccess(result: PageResult<RecommendEntity>) {
                if (result.notEmpty) {
                    // getOrNull keeps short lists from throwing; a two-element body leaves
                    // fourthEntity null and its section untouched.
                    firstEntity = result.body!!.getOrNull(0)
                    if (firstEntity != null) {
                        binding.tvFirstTitle.text = firstEntity!!.name
                        recommendAdapter?.setNewData(firstEntity!!.contents)
                    }

                    secondEntity = result.body!!.getOrNull(1)
                    if (secondEntity != null) {
                        binding.tvSecondTitle.text = secondEntity!!.name
                        // Caps the grid at six items. For example, ten items give the first six,
                        // which is two rows in the three-column grid.
                        if (secondEntity!!.contents.size > 6) {
                            episodesPlayAdapter?.setNewData(secondEntity!!.contents.subList(0, 6))
                        } else {
                            episodesPlayAdapter?.setNewData(secondEntity!!.contents)
                        }
                    }

                    fourthEntity = result.body!!.getOrNull(3)
                    if (fourthEntity != null) {
                        binding.tvFourthTitle.text = fourthEntity!!.name
                        compilationAdapter?.setNewData(fourthEntity!!.contents)
                    }
                }
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // Starts both requests and clears the spinner immediately, without waiting for either
        // response.
        binding.swipeRefresh.setOnRefreshListener {
            loadData()
            binding.swipeRefresh.isRefreshing = false
        }

        binding.ivRollback.setOnClickListener {
            binding.scrollView.smoothScrollTo(0, 0)
        }
        // Shows the back-to-top button once the scroll offset passes 20 dp as converted by
        // ScreenHelper. It hides again when scrolled back within that distance.
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.ivRollback.isVisible = abs(scrollY) > ScreenHelper.dp(20f)
        }

        // Action entries 3 and 4 become visible only when the AppConfig mode check returns false;
        // otherwise they keep the visibility set in the layout.
        if (AppConfig.isReviewMode().not()) {
            binding.llAction3.visibility = View.VISIBLE
            binding.llAction4.visibility = View.VISIBLE
        }
        binding.llWatchRecord.setOnClickListener {
            // checkLogin(true) gates the screen; when it returns false the activity is not
            // started.
            if (UserHelper.checkLogin(true)) {
                WatchRecordActivity.start(baseActivity!!)
            }
        }
        binding.llRanking.setOnClickListener {
            RankingListActivity.start(baseActivity!!)
        }
        binding.llAction3.setOnClickListener {
            // Switches the main tabs to index 2 instead of opening a new screen.
            MainTabHelper.switchTab(2)
        }
        binding.llAction4.setOnClickListener {
            if (UserHelper.checkLogin(true)) {
                InviteActivity.start(baseActivity!!)
            }
        }
        binding.llPlaceholder.setOnClickListener {
        }

        // With more than six stored items, shows the first six of the list returned by
        // contents.ˆ(). With six or fewer, shows the whole list. With no stored entity, does
        // nothing.
        binding.btnCompilationMore.setOnClickListener {
            if (fourthEntity != null && fourthEntity!!.contents.size > 6) {
                compilationAdapter?.setNewData(fourthEntity!!.contents.ˆ().subList(0, 6))
            } else if (fourthEntity != null) {
                compilationAdapter?.setNewData(fourthEntity!!.contents)
            }
        }

        // Same rule as the compilation button, applied to secondEntity and the episodes grid.
        binding.btnEpisodesPlayMore.setOnClickListener {
            if (secondEntity != null && secondEntity!!.contents.size > 6) {
                episodesPlayAdapter?.setNewData(secondEntity!!.contents.ˆ().subList(0, 6))
            } else if (secondEntity != null) {
                episodesPlayAdapter?.setNewData(secondEntity!!.contents)
            }
        }

        // Each banner page inflates home_item_banner without attaching it to the pager. A tap
        // opens CompilationActivity with fakeId when isVideo is true, and otherwise opens the
        // banner url in WebViewActivity.
        bannerAdapter = object : CyclePagerAdapter<Banner>() {
            override fun createView(viewType: Int): View {
                //创建view 就和创建普通的view一样
                return LayoutInflater.from(context)
                    .inflate(R.layout.home_item_banner, binding.viewPager, false)
            }

            override fun bindView(holder: BaseViewHolder, item: Banner, position: Int, size: Int) {
                //绑定数据
                val ivBanner: ImageView = holder.getView(R.id.ivBanner)
                ScreenHelper.loadImage(item.imgUrl, ivBanner)
                holder.itemView.setOnClickListener {
                    if (item.isVideo) {
                        CompilationActivity.start(baseActivity!!, item.fakeId)
                    } else {
                        WebViewActivity.start(baseActivity!!, item.url)
                    }
                }
            }
        }

        // The pager is tied to the host activity's lifecycle rather than the fragment's, and the
        // adapter must be set before loadBanners supplies data.
        binding.viewPager.setLifecycle(baseActivity!!.lifecycle)
        binding.viewPager.setAdapter(bannerAdapter!!)

        recommendAdapter = object :
            RecyclerAdapter<RecommendItemEntity, BaseViewHolder>(
                binding.rvFirst, R.layout.home_item_recommend, null
            ) {
            // Holder or entity may arrive null, so binding happens only when both are present.
            override fun convert(
                holder: BaseViewHolder?,
                entity: RecommendItemEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder != null && entity != null) {
                    val ivCover: ImageView = holder.getView(R.id.ivCover)
                    ScreenHelper.loadImage(entity.contentInfo.coverImgUrl, ivCover)

                    // Builds the episode label by concatenation; updateOfEpisodes 12 gives
                    // "更新至12集".
                    holder.setText(
                        R.id.tvEpisodes,
                        "更新至" + entity.contentInfo.updateOfEpisodes + "集"
                    )

                    holder.setText(R.id.tvTitle, entity.contentInfo.title)

                    // Every card opens CompilationActivity with the item's fakeId.
                    holder.itemView.setOnClickListener {
                        CompilationActivity.start(baseActivity!!, entity.contentInfo.fakeId)
                    }
                }
            }
        }
        // A horizontal, non-reversed list, so the first section scrolls sideways.
        binding.rvFirst.layoutManager =
            LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFirst.adapter = recommendAdapter
        // Uses home_item_compilation and explicitly shows tvEpisodes before filling it.
        compilationAdapter = object :
            RecyclerAdapter<RecommendItemEntity, BaseViewHolder>(
                binding.rvFirst, R.layout.home_item_compilation, null
            ) {
            override fun convert(
                holder: BaseViewHolder?,
                entity: RecommendItemEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder != null && entity != null) {
                    holder.setVisible(R.id.tvEpisodes, true)
                    val ivCover: ImageView = holder.getView(R.id.ivCover)
                    ScreenHelper.loadImage(entity.contentInfo.coverImgUrl, ivCover)

                    holder.setText(
                        R.id.tvEpisodes,
                        "更新至" + entity.contentInfo.updateOfEpisodes + "集"
                    )

                    holder.setText(R.id.tvTitle, entity.contentInfo.title)

                    holder.itemView.setOnClickListener {
                        CompilationActivity.start(baseActivity!!, entity.contentInfo.fakeId)
                    }
                }
            }
        }
        // Three columns, so six items fill two rows.
        binding.rvCompilation.layoutManager =
            GridLayoutManager(baseActivity!!, 3)
        binding.rvCompilation.adapter = compilationAdapter

        // Shares the compilation item layout but writes the episode label into tvEpisodesPlay
        // instead of tvEpisodes.
        episodesPlayAdapter = object :
            RecyclerAdapter<RecommendItemEntity, BaseViewHolder>(
                binding.rvFirst, R.layout.home_item_compilation, null
            ) {
            override fun convert(
                holder: BaseViewHolder?,
                entity: RecommendItemEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder != null && entity != null) {
                    // The label is made visible before its text is set.
                    holder.setVisible(R.id.tvEpisodesPlay, true)

                    val ivCover: ImageView = holder.getView(R.id.ivCover)
                    ScreenHelper.loadImage(entity.contentInfo.coverImgUrl, ivCover)

                    holder.setText(
                        R.id.tvEpisodesPlay,
                        "更新至" + entity.contentInfo.updateOfEpisodes + "集"
                    )

                    holder.setText(R.id.tvTitle, entity.contentInfo.title)

                    holder.itemView.setOnClickListener {
                        CompilationActivity.start(baseActivity!!, entity.contentInfo.fakeId)
                    }
                }
            }
        }
        binding.rvEpisodesPlay.layoutManager =
            GridLayoutManager(baseActivity!!, 3)
        binding.rvEpisodesPlay.adapter = episodesPlayAdapter
    }

    /**
     * A non-empty result resets the pager and hands it the new banner list. An empty result hides
     * the pager; nothing in this file shows it again.
     */
    private fun loadBanners() {
        Api.loadBanners(object : ResultObserver<PageResult<Banner>>() {
            override fun onSuccess(result: PageResult<Banner>) {
                if (result.notEmpty) {
                    binding.viewPager.reset()
                    binding.viewPager.setData(result.body!!)
                } else {
                    binding.viewPager.isGone = true
                }
            }
        })
    }

    /**
     * The two requests run independently and update separate views, so their completion order does
     * not matter.
     */
    private fun loadData() {
        loadBanners()
        loadRecommend()
    }

    /**
     * Defers the first fetch to the first resume so that views and adapters from setupViews
     * already exist when responses arrive.
     */
    override fun onResume() {
        super.onResume()
        // 延迟加载
        if (hasLoaded.not()) {
            loadData()
            hasLoaded = true
        }
    }

    override fun refresh() {
        super.refresh()
    }
}
