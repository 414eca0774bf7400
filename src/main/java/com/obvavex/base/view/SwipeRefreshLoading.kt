/*
 * Subclasses SwipeRefreshLayout only to change when a pull-down may start. The layout asks
 * canChildScrollUp before it takes the gesture, and this override answers from the pager's current
 * page rather than from the pager's scroll state.
 */
package com.obvavex.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Pull-to-refresh around a pager. A pull starts a refresh only on the pager's first page; on
 * any other page the gesture belongs to the pager. Around other content it behaves like
 * [SwipeRefreshLayout].
 */
class SwipeRefreshLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeColors(Color.parseColor("#FF3403"))
    }

    override fun canChildScrollUp(): Boolean {
        val content = findContent()
        // A true answer makes the layout leave the gesture to the child. With currentItem 1 the
        // pull goes to the pager, and with currentItem 0 it refreshes. If there is no pager child,
        // the base check decides.
        return when (content) {
            is ViewPager -> content.currentItem > 0
            is ViewPager2 -> content.currentItem > 0
            else -> super.canChildScrollUp()
        }
    }

    /**
     * The content child; the refresh spinner is a child too, but not a pager.
     */
    private fun findContent(): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager || child is ViewPager2) {
                return child
            }
        }
        return null
    }
}
