/*
 * Makes a standard ViewPager page vertically in two ways. Each touch event's x and y are swapped,
 * scaled to the view's size, before ViewPager reads them, and a page transformer undoes the
 * horizontal slide and replaces it with a vertical one. Every touch first reaches
 * dispatchTouchEvent, which, while paging is blocked, tracks the gesture so the listeners can be
 * told once. onInterceptTouchEvent and onTouchEvent then either stand aside or pass ViewPager the
 * swapped event. The state shared across these calls is the block flag, the per-gesture report
 * flag and the down position.
 */
package com.obvavex.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages up and down: pages are stacked vertically and a vertical swipe turns
 * the page. Paging by the user can be blocked ([stopScroll], for example while an advert page
 * counts down); a swipe tried while blocked moves nothing and is reported to the page change
 * listeners as scroll state [SCROLL_STATE_BLOCKED]. Moves made by the code ([scrollToItem],
 * setCurrentItem) are never blocked.
 */
class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    companion object {
        /**
         * Scroll state reported when the user tries to page while paging is blocked.
         */
        const val SCROLL_STATE_BLOCKED = 3
    }

    /**
     * Read by all three touch entry points and changed only by stopScroll and startScroll, so a
     * change made mid-gesture takes effect from the next event.
     */
    private var scrollBlocked = false

    /**
     * A blocked swipe is reported once per gesture, once it has moved past the touch slop.
     */
    private var blockReported = false
    /**
     * Y of the ACTION_DOWN that began the blocked gesture, unswapped, since dispatchTouchEvent
     * sees the event before any swap.
     */
    private var blockedDownY = 0f
    /**
     * Density-scaled distance in pixels that a blocked move must exceed before it is reported.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * The listeners the pager reports to, kept here as well so the blocked state can reach them.
     */
    private var pageChangeListener: OnPageChangeListener? = null
    private val pageChangeListeners = ArrayList<OnPageChangeListener>()

    init {
        // Pages slide vertically: each page is moved back horizontally and shifted by its offset
        // on the vertical axis.
        setPageTransformer(true) { page: View, position: Float ->
            if (position < -1 || position > 1) {
                page.alpha = 0f
            } else {
                page.alpha = 1f
                // Cancels ViewPager's horizontal placement: at position 0.5 the page sits half a
                // width to the right, so it is moved half a width back and half a height down.
                page.translationX = page.width * -position
                page.translationY = page.height * position
            }
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Blocks paging by the user until [startScroll].
     */
    fun stopScroll() {
        scrollBlocked = true
    }

    /**
     * Lets the user page again.
     */
    fun startScroll() {
        scrollBlocked = false
    }

    /**
     * Moves to [item], animated when [smoothScroll] is true.
     */
    fun scrollToItem(item: Int, smoothScroll: Boolean) {
        setCurrentItem(item, smoothScroll)
    }

    @Deprecated("Deprecated in ViewPager")
    override fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        @Suppress("DEPRECATION")
        super.setOnPageChangeListener(listener)
        pageChangeListener = listener
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        super.addOnPageChangeListener(listener)
        pageChangeListeners.add(listener)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        super.removeOnPageChangeListener(listener)
        pageChangeListeners.remove(listener)
    }

    override fun clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners()
        pageChangeListeners.clear()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollBlocked) {
            // The pages themselves still get their taps.
            return false
        }
        // swapXY edits ev in place rather than copying it, so ev itself now holds the swapped
        // coordinates.
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // The event goes on to the children with its own coordinates.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (scrollBlocked) {
            // Takes the gesture, so its moves keep arriving, but turns no page.
            return true
        }
        // A downward swipe raises y, which becomes a rising x, so ViewPager reads it as a
        // rightward drag and goes back a page, which shows the page above.
        return super.onTouchEvent(swapXY(ev))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before the event is routed, so a blocked swipe is seen even when a child page
        // consumes it.
        if (scrollBlocked) reportBlocked(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun reportBlocked(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                blockReported = false
                blockedDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // If the slop were 16 px, moves of 10 px and then 20 px from the down point report
                // once, at the 20 px move; later moves are ignored until the next ACTION_DOWN
                // clears the flag.
                if (!blockReported && Math.abs(ev.y - blockedDownY) > touchSlop) {
                    blockReported = true
                    pageChangeListener?.onPageScrollStateChanged(SCROLL_STATE_BLOCKED)
                    // Iterates over a copy, so a listener that removes itself during the callback
                    // does not disturb the loop.
                    for (listener in ArrayList(pageChangeListeners)) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_BLOCKED)
                    }
                }
            }
        }
    }

    /**
     * Turns a vertical move into the horizontal one ViewPager pages on (and back again).
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // Before the first layout either size is zero, and the event passes through unchanged
        // rather than being divided by zero.
        if (width > 0 && height > 0) {
            // Maps positions proportionally between axes: on a 1080 by 1920 view, y 960 becomes x
            // 540 and x 540 becomes y 960, so applying the swap twice restores the original point.
            val newX = ev.y / height * width
            val newY = ev.x / width * height
            ev.setLocation(newX, newY)
        }
        return ev
    }
}
