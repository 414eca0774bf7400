/*
 * Serves as the row holder that BaseQuickAdapter creates for every kind of row. Each typed setter
 * resolves its view through getView, so a setter on a missing id throws instead of doing nothing.
 */
package com.obvavex.base.view.recyclerview.holder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the quick adapters. Child views are looked up once per id and cached, so binding
 * a reused row does not walk the view tree again. The setters return the holder for chaining.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Filled lazily by getView, and an entry stays for the holder's life, so a view later swapped
     * out of the row is still returned from here.
     */
    private val views = SparseArray<View>()

    /**
     * The row's root view; the same object as [itemView].
     */
    val convertView: View
        get() = itemView

    /**
     * The child with [viewId] under this row. Throws when the row layout has no such id, which
     * points at a wrong id rather than failing later with a null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        // A hit skips findViewById; a miss searches itemView's subtree and stores the result.
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
                ?: throw IllegalArgumentException("No view with id 0x${Integer.toHexString(viewId)} in this row")
            views.put(viewId, view)
        }
        // Unchecked: asking for the wrong type, such as a TextView for an ImageView id, fails with
        // ClassCastException where the result is used.
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?): BaseViewHolder {
        // A null text shows nothing.
        getView<TextView>(viewId).text = text
        return this
    }

    /**
     * Shows the view, or removes it from the layout (GONE) so a hidden header or badge leaves no
     * gap in the row.
     */
    fun setVisible(@IdRes viewId: Int, visible: Boolean): BaseViewHolder {
        // Hidden views use GONE, never INVISIBLE.
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        getView<TextView>(viewId).setTextColor(color)
        return this
    }

    fun setBackgroundRes(@IdRes viewId: Int, @DrawableRes backgroundRes: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
