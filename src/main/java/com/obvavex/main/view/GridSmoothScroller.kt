/*
 * Smooth scroller that moves at a fixed time per pixel scaled by screen density, and lines the
 * target view's top edge up with the list's top.
 */
package com.obvavex.main.view

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller

class GridSmoothScroller(context: Context) :
    LinearSmoothScroller(context) {

    override fun calculateTimeForScrolling(dx: Int): Int {
        return super.calculateTimeForScrolling(dx)
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        //速度一般由displayMetrics.densityDpi决定，即手机的密度
        //返回SmoothScroller中滚动1px所需时间（毫秒）。
        // 例如，如果返回0.3f并且PX要滚动200px，
        // 则SmoothScroller计算要滚动60ms的总距离。
        return 5f / displayMetrics!!.densityDpi
    }


    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        // Ignores snapPreference: the result shifts the view's top to y = 0, so a view whose top
        // is 240 gives dy -240.
        return -view.top
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
