/*
 * Binds a theater recommendation row: a title, an optional introduction, a background image and a
 * horizontal RecyclerView of compilations. Each bind builds a new LinearLayoutManager and a new
 * inner BaseQuickAdapter, attaches the adapter to the list, and then hands it the item's
 * recommendCompilation list. The inner convert sizes each cover from the screen width, loads its
 * cover and state, and wires a click that records two tracking events and opens
 * CompilationActivity.
 */
package com.obvavex.main.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.CompilationActivity
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.TrendCategory
import unnamed.AdapterItemDelegate
import unnamed.AppHelper
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class TheaterRecommendHolder(adapter: TheaterAdapter) :
    AdapterItemDelegate<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    /**
     * holder对象是会进行复用的，所以针每个Item数据的处理，一定要保证全枚举，否则会显示出原先复用之前的状态，
     * 比如你从视频为空的布局切换到有数据的布局，你必须把有些逻辑处理都写到这里
     */
    override fun convert(
        holder: BaseViewHolder?,
        trendCategory: TrendCategory?,
        position: Int,
        isScrolling: Boolean
    ) {
        if (holder == null || trendCategory == null) return
        // An empty or missing recommendation list still rebinds the row, with an empty inner list.
        val activity = adapter.activity ?: return
        holder.setText(R.id.tvTitle, trendCategory.name)
        // The introduction view is shown or hidden on each bind, so a reused row does not keep the
        // visibility of its previous item.
        if (trendCategory.introduce.isEmpty()) {
            holder.setVisible(R.id.tvIntroduce, false)
        } else {
            holder.setVisible(R.id.tvIntroduce, true)
            holder.setText(R.id.tvIntroduce, trendCategory.introduce)
        }
        val ivBg = holder.getView(R.id.ivBg) as ImageView
        // If getCurrentGlideManager() returns null, the background load is skipped; otherwise the
        // placeholder shows until the image is loaded.
        AppHelper.getCurrentGlideManager() ?.load(trendCategory.backgroundUrl)?. placeholder(R.drawable.home_round_theater_recommend_bg)?.into(ivBg)
        val rcRecommend = holder.getView(R.id.rcRecommend) as RecyclerView
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcRecommend.layoutManager = layoutManager
        object : BaseQuickAdapter<Compilation?, BaseViewHolder?>(rcRecommend,R.layout.home_theater_recommend_item,null)   {
            override fun convert(holder: BaseViewHolder?, data: Compilation?, position: Int, isScrolling: Boolean) {
                if (holder == null || data == null) return
                val ivCover: ImageView = holder.getView(R.id.ivCover)
                val lp = ivCover.layoutParams as ConstraintLayout.LayoutParams
                // Three covers share the screen width minus 42dp, each with a 3:4 width to height
                // ratio; with Int arithmetic, a 1080 px screen and 126 px for 42dp give 954 / 3 =
                // 318, / 3 = 106, * 4 = 424 px.
                lp.height =
                    (AppHelper.getScreenWidth() - AppHelper.dpToPx(42f)) / 3 / 3 * 4
                ivCover.layoutParams = lp
                ivCover.tag = position
                AppHelper.loadVideoCover(data.coverImgUrl, ivCover)
                data.addCompilationSate(holder.getView(R.id.tvState))
                holder.setText(
                    R.id.tvNumber,
                    CommUtil.formatCount(data.appFollowUpNum) + "人在追"
                )
                holder.setText(R.id.tvTitle, data.title)
                holder.itemView.setOnClickListener {
                    //埋点
                    VideoEventTracker
                        .FeaturedSlotClick
                        .trackVideo(
                            data.title,
                            data.id
                        )
                    UmengEvent
                        .FeaturedSlotClick
                        .trackEvent(
                            mapOf<String, Any?>(
                                "videoName" to data.title,
                                "videoId" to data.id
                            )
                        )
                    CompilationActivity.start(
                        activity,
                        data.fakeId,
                        data.watchNum - 1,
                        type = 1,
                        compilation = data
                    )
                }
            }
        }.apply {
            // The adapter is attached to the list inside apply, before setNewData runs on the same
            // instance that apply returns.
            rcRecommend.adapter = this
        }
            .setNewData(trendCategory.recommendCompilation)

    }
}
