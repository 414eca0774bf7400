/*
 * Shows a bottom-sheet episode picker for HomeVideoManager.currentCompilation. showEpisodes is the
 * entry point: it opens the sheet, fills the header, splits the episodes into range tabs of
 * pageSize entries, and binds a six-column episode grid plus a horizontal tab strip. The grid's
 * scroll listener and the tab click handler share the labels list, and each rewrites every tag's
 * isSelected flag so at most one tab is highlighted. Picking an episode reports its index through
 * the caller's ResultCallback and closes the sheet, while the follow buttons go through
 * HomeVideoManager.bingeVideo and report through followCallback.
 */
package com.obvavex.main.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.VideoDetailActivity
import com.obvavex.main.databinding.HomeDialogVideoListBinding
import com.obvavex.main.model.entity.Episode
import com.obvavex.main.view.GridSmoothScroller
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.HomeVideoManager
import unnamed.ResultCallback
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.VideoTagBean

/**
 * 视频选集dialog
 *
 */
class VideoListDialog(
    private val activity: BaseActivity
) : BaseBottomSheetDialog(activity, 1) {

    /**
     * Assigned only in createContentView; showEpisodes reads it directly, so that method must have
     * run first or the lateinit access throws.
     */
    private lateinit var binding: HomeDialogVideoListBinding

    /**
     * 每页显示集数
     */
    val pageSize = 30
    /**
     * Range tags from buildLabels, plus a trailing 更新中 tag while the compilation is updating; the
     * grid scroll listener and the tab click handler both mutate isSelected on these same objects.
     */
    private var labels: List<VideoTagBean>? = null

    /**
     * 选择下标
     */
    private var selectedIndex = 0

    /**
     * 总集数
     */
    private var episodeCount = 0

    /**
     * Maps page number to range text, e.g. key 1 to "31-60"; it is cleared and refilled on every
     * showEpisodes call so a reshown dialog does not keep old ranges.
     */
    private val rangeLabels = SparseArrayCompat<String>()

    /**
     * Rebuilt on every showEpisodes call around the compilation's episodicDramas list.
     */
    private var adapter: BaseQuickAdapter<Episode, BaseViewHolder>? = null

    override fun createContentView(context: Context): View {
        binding = HomeDialogVideoListBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(view: View) {}

    /**
     * 展示选集
     *
     * @param currentPosition 当前位置
     * @param callback        选集监听器
     * @param followCallback  追剧状态变化回调
     */
    fun showEpisodes(
        currentPosition: Int,
        callback: ResultCallback<Int>,
        followCallback: ResultCallback<Void>
    ) {
        // 剧集不存在不展示dialog
        if (HomeVideoManager.currentCompilation?.episodicDramas.isNullOrEmpty())
            // Returning before super.show() means the sheet is not opened when there is no
            // compilation or its episode list is empty.
            return
        super.show()
        ClickEventTracker.CollectionListPopupShow.trackClick()
        UmengEvent.CollectionListPopupShow.trackEvent()
        binding.tvDetail.setOnClickListener {
            VideoEventTracker.SynopsisClick.trackVideo(
                HomeVideoManager.currentCompilation!!.title,
                HomeVideoManager.currentCompilation!!.id
            )
            UmengEvent.SynopsisClick.trackEvent(
                mapOf(
                    "videoName" to HomeVideoManager.currentCompilation!!.title,
                    "compilationsId" to HomeVideoManager.currentCompilation!!.id
                )
            )
            // Passes the position the dialog was opened with, not the page the grid is currently
            // scrolled to.
            VideoDetailActivity.start(activity, currentPosition, HomeVideoManager.currentCompilation!!.fakeId)
            dismiss()
        }
        // 限制名字最大宽度
        binding.tvName.maxWidth = AppHelper.getScreenWidth() - AppHelper.dpToPx(186f)
        // 添加标签
        HomeVideoManager.currentCompilation!!.addLabel(binding.flLabel)
        // 获取集数，生成标签
        episodeCount = HomeVideoManager.currentCompilation!!.episodicDramas.size
        rangeLabels.clear()
        // With 65 episodes the loop visits i = 0, 30 and 60 and stores "1-30", "31-60" and
        // "61-65"; the end of the last range is clamped to episodeCount.
        for (i in 0 until episodeCount step pageSize) {
            rangeLabels.put(
                i / pageSize,
                "${i + 1}-${if (i + pageSize <= episodeCount) (i + pageSize) else episodeCount}"
            )
        }
        // buildLabels checks isUpdate itself, so the optional 更新中 tag always comes after the range
        // tags.
        labels = buildLabels(rangeLabels)

        // 是否追剧
        if (HomeVideoManager.bingeIds.contains(
                HomeVideoManager.currentCompilation!!.id
            ) || HomeVideoManager.currentCompilation!!.subscribe == true
        ) {
            // The compilation counts as followed if bingeIds has its id or its subscribe flag is
            // true; one of the two buttons is shown and the other hidden.
            binding.tvWatched.visibility = View.VISIBLE
            binding.tvWatch.visibility = View.GONE
        } else {
            binding.tvWatched.visibility = View.GONE
            binding.tvWatch.visibility = View.VISIBLE
        }
        binding.tvTotal.text = HomeVideoManager.currentCompilation!!.showNumberText
        // 是否完结
        if (HomeVideoManager.currentCompilation!!.isUpdate) {
            binding.tvState.text = "更新中"
            //自动更新中
            if (HomeVideoManager.currentCompilation!!.autoPublishConfigDTO != null) {
                binding.tvUpdate.visibility = View.VISIBLE
                // Example: updateOfEpisodes 40 and totalOfEpisodes 80 give "41-80集待更新", followed
                // by the daily time and the publishNum count.
                binding.tvUpdate.text = "${HomeVideoManager.currentCompilation!!.updateOfEpisodes + 1}-${HomeVideoManager.currentCompilation!!.totalOfEpisodes}集待更新 每日${HomeVideoManager.currentCompilation!!.dayUpdateTime}更新${HomeVideoManager.currentCompilation!!.autoPublishConfigDTO?.publishNum.toString()}集"
            }
        } else {
            binding.tvState.text = "已完结"
        }
        // 集数列表
        adapter = object : BaseQuickAdapter<Episode, BaseViewHolder>(
            binding.rvList,
            R.layout.home_item_watch,
            HomeVideoManager.currentCompilation!!.episodicDramas
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: Episode?,
                position: Int,
                isScrolling: Boolean
            ) {
                holder?.let {
                    item?.let { item ->
                        val animImage = holder.getView<ImageView>(R.id.ivPlay)
                        // Only the cell matching currentPosition shows ivPlay with its animation
                        // running, a red number and the bordered background; every other cell is
                        // set back to white text and the plain background because holders are
                        // recycled.
                        holder.setVisible(R.id.ivPlay, currentPosition == position)
                        if (currentPosition == position) {
                            holder.setImageResource(R.id.ivPlay, R.drawable.home_ic_play)
                            (animImage.drawable as AnimationDrawable).start()
                            holder.getView<TextView>(R.id.tvNumber)
                                .setTextColor(AppHelper.getColor(R.color.red_ff3403))
                            holder.setBackgroundRes(R.id.clItem, R.drawable.home_round_323232_border)
                        } else {
                            holder.getView<TextView>(R.id.tvNumber)
                                .setTextColor(AppHelper.getColor(R.color.white))
                            holder.setBackgroundRes(R.id.clItem, R.drawable.home_round_323232)
                        }
                        // Numbers shown are 1-based, so position 0 displays "1".
                        holder.setText(R.id.tvNumber, (position + 1).toString())
                        // 根据是否需要解锁展示锁头数据
                        holder.setVisible(R.id.ivLock, item.needUnLock)
                        // Locked or not, a click sends the 0-based position to callback and closes
                        // the dialog; ivLock only changes what is drawn.
                        holder.itemView.setOnClickListener {
                            if (item.needUnLock) {
                                callback.onResult(position)
                                dismiss()
                            } else {
                                callback.onResult(position)
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
        // 生成网格布局管理器
        val gridManager = GridLayoutManager(activity, 6)
        // Six columns per row, so one 30-episode page fills five rows.
        binding.rvList.layoutManager = gridManager
        binding.rvList.adapter = adapter
        // 滚动标签同步修改
        var currIndex = 0
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Page of the first visible cell, e.g. item 45 / 30 gives tab 1. When the last
                // episode is visible, the last range tab is chosen instead, skipping the 更新中 tag:
                // with 65 episodes while updating, labels has 4 entries and index becomes 2.
                var index = gridManager.findFirstVisibleItemPosition() / pageSize
                // 到底部时选中最后一个范围标签
                if (gridManager.findLastVisibleItemPosition() == HomeVideoManager.currentCompilation!!.episodicDramas.size - 1) {
                    // 有更新中占位时多减1
                    index = (labels?.size ?: 0) - if (HomeVideoManager.currentCompilation!!.isUpdate) 2 else 1
                }
                // Every tag is rewritten on each scroll event, but the tab strip is redrawn only
                // when the page index changes; currIndex is local to showEpisodes and starts at 0.
                labels?.forEachIndexed { i, tag -> tag.isSelected = index == i }
                if (currIndex != index)
                    // rvTab's adapter is assigned further down this method, so the ?. call skips
                    // the refresh while it is still null.
                    binding.rvTab.adapter?.notifyDataSetChanged()
                currIndex = index
            }
        })
        // 滚到指定位置
        scrollToPosition(currentPosition, gridManager)
        // 标记追剧
        binding.tvWatch.setOnClickListener {
            // The buttons switch and followCallback fires only when bingeVideo invokes this
            // completion block.
            HomeVideoManager.bingeVideo(
                true,
                HomeVideoManager.currentCompilation!!.id
            ) {
                binding.tvWatch.visibility = View.GONE
                binding.tvWatched.visibility = View.VISIBLE
                followCallback.onResult(null)
            }
        }
        binding.tvWatched.setOnClickListener {
            HomeVideoManager.bingeVideo(
                false,
                HomeVideoManager.currentCompilation!!.id
            ) {
                binding.tvWatch.visibility = View.VISIBLE
                binding.tvWatched.visibility = View.GONE
                followCallback.onResult(null)
            }
        }

        binding.tvName.text = HomeVideoManager.currentCompilation?.title

        // 标签列表
        binding.rvTab.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // The tabs use the same labels instance as the scroll listener, so selection changes made
        // there appear here after notifyDataSetChanged.
        binding.rvTab.adapter = object : BaseQuickAdapter<VideoTagBean, BaseViewHolder>(
            binding.rvTab,
            R.layout.home_item_tag,
            labels
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: VideoTagBean?,
                position: Int,
                isScrolling: Boolean
            ) {
                holder?.let {
                    item?.let {
                        holder.setText(R.id.tagTv, item.text)
                        holder.itemView.setOnClickListener {
                            // The tab's adapter position equals its index in labels, so only the
                            // clicked tag stays selected.
                            labels?.forEachIndexed { i, it ->
                                it.isSelected = position == i
                            }
                            binding.rvTab.adapter?.notifyDataSetChanged()
                            // The 更新中 tag swaps the grid for the flUpdate panel; any range tag
                            // brings the grid back and scrolls to the start of its page, e.g. tab
                            // 2 goes to item 60.
                            if (item.text == "更新中") {
                                binding.rvList.visibility = View.GONE
                                binding.flUpdate.visibility = View.VISIBLE
                            } else {
                                binding.rvList.visibility = View.VISIBLE
                                binding.flUpdate.visibility = View.GONE
                                // Keeps the target inside the episode list; each range tab starts
                                // below episodeCount, so it passes for all of them.
                                if (pageSize * position < episodeCount)
                                    scrollToPosition(position * pageSize, gridManager)
                            }
                        }
                        // 根据选择状态设置样式
                        holder.getView<TextView>(R.id.tagTv).setTextColor(
                            AppHelper.getColor(
                                if (item.isSelected) R.color.white else R.color.home_a8a8a8
                            )
                        )
                        // Selected tags get white text on round_6464_2dp, the rest grey text on
                        // round_2828_2dp.
                        holder.getView<TextView>(R.id.tagTv).background =
                            AppHelper.getDrawableOrDefault(
                                if (item.isSelected) R.drawable.round_6464_2dp else R.drawable.round_2828_2dp
                            )
                    }
                }
            }
        }
    }

    /**
     * 滚到指定位置
     *
     * @param position 目标位置
     */
    private fun scrollToPosition(position: Int, gridManager: GridLayoutManager) {
        // 平滑滚动
        val scroller: RecyclerView.SmoothScroller = GridSmoothScroller(activity)
        // The target is an adapter position in the episode grid, e.g. 60 for the third page; the
        // resulting scroll fires onScrolled, which updates the highlighted tab.
        scroller.targetPosition = position
        gridManager.startSmoothScroll(scroller)
    }

    /**
     * 构建标签
     *
     * @param rangeLabel 标签范围
     * @return 标签列表
     */
    private fun buildLabels(rangeLabel: SparseArrayCompat<String>): List<VideoTagBean> {
        return mutableListOf<VideoTagBean>().apply {
            for (index in 0 until rangeLabel.size()) {
                val text = rangeLabel.valueAt(index)
                // selectedIndex is never reassigned in this class, so the first range tag starts
                // selected.
                val isSelected = selectedIndex == index
                this.add(VideoTagBean(text, isSelected))
            }
            if (HomeVideoManager.currentCompilation!!.isUpdate)
                // Appended last and unselected; the grid scroll listener subtracts 2 from the
                // label count to step over it.
                this.add(VideoTagBean("更新中", false))
        }
    }
}
