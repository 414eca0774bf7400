/*
 * Turns a list into ViewPager2 pages through RecyclerView's adapter contract: onCreateViewHolder
 * builds the holder view, and onBindViewHolder hands each item and its position to the subclass's
 * convert. The page count follows the size of the list passed in, or zero when null was passed.
 */
package com.obvavex.base.view.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder

/**
 * [RecyclerView.Adapter] 的快速实现，用于 [ViewPager2]。
 */
abstract class QuickPagerAdapter<K>(
    items: MutableList<K>? = null,
    private val layoutResId: Int = -1
) : RecyclerView.Adapter<BaseViewHolder>() {

    private val items: MutableList<K> = items ?: arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    protected abstract fun convert(holder: BaseViewHolder, item: K, position: Int)


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, items[position], position)
    }

    //重写
    open fun getLayoutId(): Int {
        return -1
    }

    //重写
    open fun getCustomView(): View? {
        return null
    }

    //重写
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // The view comes from getCustomView first, then from getLayoutId when positive, then from
        // the constructor's layoutResId when positive; for example, getLayoutId 0 with layoutResId
        // -1 leaves no view and throws.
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
}
