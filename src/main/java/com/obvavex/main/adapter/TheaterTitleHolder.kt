/*
 * Binds a theater title row by writing the item's name into tvTitle, which is the only view it
 * sets. A null holder or item returns without touching the row.
 */
package com.obvavex.main.adapter

import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory
import unnamed.AdapterItemDelegate

class TheaterTitleHolder(adapter: TheaterAdapter) :
    AdapterItemDelegate<TheaterAdapter?, BaseViewHolder?, TrendCategory?>(adapter) {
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
        holder.setText(R.id.tvTitle, trendCategory.name)
    }
}
