/*
 * Binds the type-4 banner rows of TheaterAdapter by putting the row's ready-made view into a
 * frame. The row removes itself when the close button is tapped or when a 6000 ms timer fires,
 * whichever comes first.
 */
package com.obvavex.main.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory
import unnamed.BaseItemProvider

class TheaterAdBannerHolder(adapter: TheaterAdapter) :
    BaseItemProvider<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {

    override fun convert(holder: BaseViewHolder?, data: TrendCategory?, position: Int, isScrolling: Boolean) {
        if (holder == null || data == null) {
            return
        }
        // Captured by both lambdas, so a close tap stops the timer from removing the row a second
        // time.
        var hasRemove = false
        val rlContent = holder.getView<FrameLayout>(R.id.rlContent)
        // A recycled holder may still hold an earlier banner's view, so the frame is cleared
        // before the new one is added.
        rlContent.removeAllViews()

        rlContent.addView(data.view)
        holder.getView<TextView>(R.id.tvClose).setOnClickListener {
            // The index is looked up at tap time because earlier removals shift positions.
            adapter.remove(adapter.data.indexOf(data))
            hasRemove = true
        }
        // The banner removes itself after a delay unless the user already closed it
        CommUtil.postTask(6000) {
            if (!hasRemove) {
                adapter.remove(adapter.data.indexOf(data))
            }

        }
    }
}
