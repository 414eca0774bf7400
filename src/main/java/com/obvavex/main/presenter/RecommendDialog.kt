/*
 * Shows a bottom-sheet dialog that suggests up to six other compilations related to the current
 * one, in a three-column grid. Picking one makes it the current compilation, reloads its titles
 * and episodes through the presenter, and resumes playback at its last watched episode.
 * Cancelling, or getting an empty result, finishes the host activity. The presenter and
 * HomeVideoManager hold the shared state that a pick rewrites before the reload starts.
 */
package com.obvavex.main.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.CompilationActivity
import com.obvavex.main.R
import com.obvavex.main.adapter.CompilationAdapter
import com.obvavex.main.databinding.HomeDialogRecommendBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.CompilationEntity
import com.obvavex.view.ss.SuperTextView
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.HomeVideoManager
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class RecommendDialog(private val presenter: CompilationPresenter, activity: CompilationActivity) :
        BaseBottomSheetDialog(activity, 2, false) {
    private lateinit var bindingDialog:HomeDialogRecommendBinding
    override fun createContentView(context: Context):View {
        bindingDialog = HomeDialogRecommendBinding.inflate(LayoutInflater.from(context))
        return bindingDialog.root
    }

    override fun initView(root:View) {
        bindingDialog.recyclerView.layoutManager = GridLayoutManager(presenter.activity, 3)
        // The request is keyed by the current compilation's id, so
        // HomeVideoManager.currentCompilation must be set before the dialog's views are built.
        AppEvents.loadRecommendations(1, HomeVideoManager.currentCompilation!!.id, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onResponse(result: PageResult<Compilation>) {
                // With nothing to recommend, the dialog has no useful content, so the host
                // activity is closed instead.
                if (result.notEmpty) {
                    // At most six items are shown, which fills two rows of the three-column grid.
                    val list: List<Compilation> = if (result.body!!.size > 6) result.body!!.subList(0, 6) else result.body!!
                    bindingDialog.recyclerView.adapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(bindingDialog.recyclerView, R.layout.home_like_recommed_item, list) {
                        override fun convert(holder: BaseViewHolder?, item: Compilation?, position: Int, isScrolling: Boolean) {
                            if (holder != null && item != null) {
                                //埋点
                                VideoEventTracker.RecommendationCollectionShow.trackVideo(item.title, item.id)
                                UmengEvent.RecommendationCollectionShow.trackEvent(mapOf(
                                        "Umk_VideoName" to item.title,
                                        "Umk_VideoID" to item.id
                                ))

                                val imageView = holder.getView<ImageView>(R.id.ivCover)
                                val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
                                // Each column gets a third of the screen width minus 36dp, and the
                                // height is 4/3 of that width. For example, a width of 1080 and
                                // 108 for 36dp gives 324 wide and 432 tall.
                                layoutParams.height = (AppHelper.getScreenWidth() - AppHelper.dpToPx(36f)) / 3 / 3 * 4
                                val tvState = holder.getView<SuperTextView>(R.id.tvState)
                                item.addCompilationSate(tvState)
                                imageView.layoutParams = layoutParams
                                // Stores the adapter position on the cover view, which lets later
                                // code tell which row this view now shows.
                                imageView.tag = position
                                AppHelper.loadVideoCover(item.coverImgUrl, imageView)
                                holder.setText(R.id.tvNumber, CommUtil.formatCount(item.appFollowUpNum) + "人在追")
                                holder.setText(R.id.tvTitle, item.title)
                                // The dialog, item and presenter are passed on explicitly because
                                // `this` here is the adapter.
                                holder.itemView.setOnClickListener { onItemClick(this@RecommendDialog, item, presenter, it) }
                            }
                        }
                    }
                } else {
                    presenter.activity.finish()
                }
            }
        })
        bindingDialog.cancelView.setOnClickListener { onCancelClick(this, presenter,it) }
    }

    /**
     * Closing the dialog also ends the activity, so cancelling leaves the screen altogether.
     */
    private fun onCancelClick(dialog: RecommendDialog, presenter: CompilationPresenter, view: View) {
        dialog.dismiss()
        presenter.activity.finish()
    }

    private fun onItemClick(dialog: RecommendDialog, item: Compilation, presenter: CompilationPresenter, view: View) {
        dialog.dismiss()
        //埋点
        VideoEventTracker.RecommendationCollectionClick.trackVideo(item.title, item.id)
        UmengEvent.RecommendationCollectionClick.trackEvent(mapOf(
                "Umk_VideoName" to item.title,
                "Umk_VideoID" to item.id
        ))

        // Resets the presenter's state from the old compilation before the new one becomes
        // current. This keeps stale next-compilation data and cached episodes out of the reload.
        presenter.nextCompilation = null
        HomeVideoManager.currentCompilation = item
        presenter.activity.fakeId = item.fakeId
        presenter.cached = false
        presenter.activity.setSourceFrom(9)
        presenter.loadTitleAndEpisodes {
            val compilation = HomeVideoManager.currentCompilation
            // watchNum is read as 1-based and clamped to the last episode. For example, watchNum
            // 12 with 10 episodes gives index 9.
            val nowEpisode = compilation!!.watchNum - 1
            val episodeIndex = if (nowEpisode >= compilation.episodicDramas.size) {
                compilation.episodicDramas.size - 1
            } else {
                nowEpisode
            }
            val entities = presenter.activity.listCompilationEntity

            //计算一下当前的播放positon
            val matching = ArrayList<CompilationEntity>()
            // Collects the list entries whose episode id matches the chosen episode. Entries with
            // no episode never match.
            for (entity in entities) {
                var isInclude = false
                val episode = entity.episode
                if (episode != null) {
                    isInclude = compilation.episodicDramas[episodeIndex].id == episode.id
                }
                if (isInclude) matching.add(entity)
            }
            // Requires at least one entity whose episode matches the clamped episode. Otherwise
            // matching[0] throws.
            val position = entities.indexOf(matching[0])
            // A fresh adapter is built over the reloaded list, so the pager reflects the new
            // compilation's entries.
            presenter.binding.viewPager.adapter = CompilationAdapter(presenter.activity.listCompilationEntity, presenter.activity)
            presenter.binding.viewPager.setCurrentItem(position)
            //模拟滚到指定位置
            presenter.binding.viewPager.post {
                scrollToItem(presenter,position)
            }
            presenter.loadCompilationInfo()
        }

    }

    /**
     * Starts playback of the entry at the given pager position through the activity.
     */
    private fun scrollToItem(presenter: CompilationPresenter, position: Int) {
        presenter.activity.playEpisode(position)
    }

}
