/*
 * Backs a ViewPager2 with its own copy of the items and maps every adapter position onto them by
 * remainder. With two or more items it reports Int.MAX_VALUE positions so paging never reaches an
 * end; with zero or one it reports the real count. The attached RecyclerView is kept only to lend
 * its context to subclasses that build page views.
 */
package com.obvavex.base.view.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder

/**
 * Pages of a [CycleViewPager]. With more than one item the pages repeat without end: adapter
 * positions map onto the items in turn, so paging forward from the last item shows the first.
 */
abstract class CyclePagerAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    private val items = ArrayList<T>()
    private var recyclerView: RecyclerView? = null

    /**
     * Makes the page view for the item at [position]; each item index has its own view type, so
     * a page view is only reused for the same item.
     */
    abstract fun createBannerView(position: Int): View

    /**
     * Binds the item at [position] of [size] items.
     */
    abstract fun bindBanner(holder: BaseViewHolder, item: T, position: Int, size: Int)

    /**
     * Replaces the items with a copy of [list]; null means none.
     */
    fun setData(list: List<T>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * The number of items, not of pages.
     */
    val realCount: Int
        get() = items.size

    /**
     * The item index shown at adapter [position].
     */
    fun getRealPosition(position: Int): Int = if (items.isEmpty()) 0 else position % items.size

    /**
     * Context of the pager this adapter is attached to, for inflating page views.
     */
    protected fun currentContext(): Context =
        recyclerView?.context ?: throw IllegalStateException("The adapter is not attached to a pager")

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Cleared on detach, so currentContext() throws whenever the adapter is not in a pager.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * With 3 items, position 7 shows item 7 % 3 = 1. A single item gives one page, so there is
     * nothing to page past.
     */
    override fun getItemCount(): Int = if (items.size > 1) Int.MAX_VALUE else items.size

    /**
     * View types equal item indexes, so with 3 items there are at most three kinds of holder, and
     * a page view is never rebound to a different item.
     */
    override fun getItemViewType(position: Int): Int = getRealPosition(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = createBannerView(viewType)
        // A page must fill the pager.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val realPosition = getRealPosition(position)
        // An empty list gives an item count of 0, so this is not reached without items.
        bindBanner(holder, items[realPosition], realPosition, items.size)
    }
}
