/*
 * Adapts a list to ViewPager2 pages and caches each page's bound view by position so that
 * selection callbacks can reach it. bindItem stores the view and calls onItemViewCreated when a
 * position gets a new view, and calls onItemSelected when that position is the pager's current
 * item. PageChangeListener reads views and currentPosition to report later page changes. items
 * must be set before the pager asks for the count, and viewPager is set only once the adapter is
 * attached.
 */
package com.obvavex.base.view.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder

/**
 * [ViewPager2] 的快速或简单实现。
 */
abstract class SimplePagerAdapter<K> : RecyclerView.Adapter<BaseViewHolder>() {

    internal lateinit var items: List<K>
    private lateinit var viewPager: ViewPager2
    private var layoutResId = 0
    internal var views: MutableList<View?> = ArrayList()
    internal var currentPosition = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // ViewPager2 holds its RecyclerView as a child, so the pager is the parent.
        viewPager = recyclerView.parent as ViewPager2
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 当 View 被选中的时候调用。
     *
     * @param item 绑定的数据
     * @param view 被回调的 View
     * @param position 绑定到 View 的数据的位置
     */
    open fun onItemSelected(view: View, item: K, position: Int) {}
    protected open fun bindItem(holder: BaseViewHolder, item: K, position: Int) {
        val itemView = holder.itemView
        // Binding the same view again at the same position does nothing, so onItemViewCreated runs
        // once per view per position; a recycled view at a new position counts as new.
        if (views.getOrNull(position) != itemView) {
            // 缓存 View
            while (views.size <= position) views.add(null)
            views[position] = itemView
            onItemViewCreated(itemView, item, position)
            if (position == viewPager.currentItem) {
                // 确保第一次回调
                currentPosition = position
                onItemSelected(itemView, items[position], position)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, items[position], position)
    }

    //重写
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val layoutId = getLayoutId()
        var itemView = getCustomView()
        if (itemView == null) {
            if (layoutId > 0) {
                itemView = LayoutInflater.from(parent.context).inflate(
                    layoutId, parent,
                    false
                )
            } else if (layoutResId > 0) {
                itemView = LayoutInflater.from(parent.context).inflate(
                    layoutResId, parent,
                    false
                )
            }
        }
        if (itemView == null) {
            throw Exception("必须指定一个View")
        }

        return BaseViewHolder(itemView)
    }

    //重写
    open fun getLayoutId(): Int {
        return -1
    }

    //重写
    open fun getCustomView(): View? {
        return null
    }

    /**
     * 创建新的 [View] 时调用。
     *
     * @param item 绑定的数据
     * @param view 被回调的 View
     * @param position 绑定到 View 的数据的位置
     */
    open fun onItemViewCreated(view: View, item: K, position: Int) {}
}
