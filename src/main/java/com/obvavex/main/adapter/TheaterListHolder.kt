/*
 * Binds type-3 theater rows as a nested three-column grid of the row's compilations. Each bind
 * installs a new GridLayoutManager and a new anonymous adapter on the inner list, then hands it
 * the row's compilations. Each cell gets a sized cover, a state label, a follow count and a title.
 * Tapping a cell reports to both trackers and opens CompilationActivity from the outer adapter's
 * activity.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.CompilationActivity
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.TrendCategory
import com.obvavex.view.ss.SuperTextView
import unnamed.AppHelper
import unnamed.BaseItemProvider
import unnamed.JsonUtil
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class TheaterListHolder(adapter: TheaterAdapter) :
    BaseItemProvider<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    override fun convert(holder: BaseViewHolder?, data: TrendCategory?, position: Int, isScrolling: Boolean) {
        holder ?: return
        data ?: return
        // An empty or null list, or a null activity below, returns before touching the inner list,
        // so it keeps whatever it showed last.
        val list = data.listCompilation
        if (list.isNullOrEmpty()) {
            return
        }
        val activity = adapter.activity ?: return

        val rcList: RecyclerView = holder.getView(R.id.rcList)
        // Both the layout manager and the inner adapter are replaced on every bind of this row.
        rcList.layoutManager = GridLayoutManager(activity, 3)
        val playListAdapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
            rcList, R.layout.home_theater_play_item, null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                compilation: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || compilation == null) {
                    return
                }
                val ivCover: ImageView = holder.getView(R.id.ivCover)
                val layoutParams = ivCover.layoutParams as RelativeLayout.LayoutParams
                // Three columns with a 3:4 cover ratio
                val width = (AppHelper.getScreenWidth() - AppHelper.dpToPx(42f)) / 3 / 3
                // Integer division truncates at each step: a 1080 px screen with 42 dp at 3×
                // density gives (1080 − 126) / 3 / 3 = 106, so the height is 424 px; only the
                // height is set, not the width.
                layoutParams.height = width * 4
                // The compilation fills in its own state label on the cell's tvState view.
                compilation.addCompilationSate(holder.getView<View>(R.id.tvState) as SuperTextView)
                ivCover.layoutParams = layoutParams
                ivCover.setTag(position)
                AppHelper.loadVideoCover(compilation.coverImgUrl, ivCover)
                // The follow count is formatted by CommUtil.formatCount and followed by a fixed
                // label.
                holder.setText(R.id.tvNumber, "${CommUtil.formatCount(compilation.appFollowUpNum)}人在追")
                holder.setText(R.id.tvTitle, compilation.title)

                // The listener uses the outer row's data and activity; the classification event is
                // sent only when the row has a classification, the Umeng event always.
                holder.itemView.setOnClickListener {
                    data.classification?.also { classification ->
                        VideoEventTracker.TheaterCollectionClick
                            .showClassification(compilation.title, classification)
                    }
                    UmengEvent.TheaterCollectionClick.trackEvent(
                        mapOf(
                            "videoName" to compilation.title,
                            "videoId" to compilation.id
                        )
                    )

                    // Again passes watchNum − 1, but the other arguments differ from the ones
                    // FindAdapter passes.
                    CompilationActivity.start(
                        activity,
                        compilation.fakeId,
                        compilation.watchNum - 1,
                        0,
                        1,
                        false,
                        false,
                        compilation
                    )
                }
                // Logs the publish config as JSON only when the compilation has one.
                if (compilation.autoPublishConfigDTO != null) {
                    CommUtil.logDebugDefault(JsonUtil.toJson(compilation.autoPublishConfigDTO))
                }
            }
        }
        rcList.adapter = playListAdapter
        // The list was checked above, so this always hands the inner adapter at least one
        // compilation.
        playListAdapter.setNewData(data.listCompilation)
    }
}
