/*
 * Multi-type list adapter for the theater screen. It maps each TrendCategory's type to a layout
 * and item provider: 1 title, 2 play, 3 list, 4 ad banner and 5 recommend. The hosting activity is
 * resolved once from the RecyclerView's context and read by providers such as TheaterListHolder,
 * which skips binding when it is null.
 */
package com.obvavex.main.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.view.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory
import unnamed.AppHelper

class TheaterAdapter(
    private val recyclerView: RecyclerView,
    list: List<TrendCategory>?
) : BaseMultiItemQuickAdapter<TrendCategory, BaseViewHolder>(recyclerView, list) {

    /**
     * May be null when no BaseActivity can be resolved from the context; only this class can set
     * it.
     */
    var activity: BaseActivity?
        private set

    init {
        val context: Context = recyclerView.context
        activity = AppHelper.getBaseActivity(context)
        addItemType(1, R.layout.home_theater_title_holder, TheaterTitleHolder::class.java)
        addItemType(4, R.layout.home_theater_ad_banner_holder, TheaterAdBannerHolder::class.java)
        addItemType(2, R.layout.home_theater_play_holder, TheaterPlayHolder::class.java)
        addItemType(3, R.layout.home_theater_play_list, TheaterListHolder::class.java)
        addItemType(5, R.layout.home_theater_play_recommend, TheaterRecommendHolder::class.java)
    }

    /**
     * The key is just the type as text, so every item of the same type gets the same key.
     */
    override fun getItemKey(item: TrendCategory): String = item.type.toString()

    /**
     * Selects the provider registered in init with the same number.
     */
    override fun getItemType(item: TrendCategory): Int = item.type
}
