/*
 * Forwards ViewPager2 page selections to a SimplePagerAdapter, calling onItemSelected only when
 * the page changed and its view is already cached; adapter must be set beforehand.
 */
package com.obvavex.base.view.pager

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 回调的页面变化的监听器实现。
 */
class PageChangeListener : ViewPager2.OnPageChangeCallback() {
    lateinit var adapter: SimplePagerAdapter<Any?>

    override fun onPageSelected(position: Int) {
        val itemView = adapter.views.getOrNull(position)
        if (adapter.currentPosition != position && itemView != null) {
            adapter.currentPosition = position
            adapter.onItemSelected(itemView, adapter.items.get(position), position)
        }
    }
}
