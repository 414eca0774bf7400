/*
 * Wraps a vertical ViewPager2 with touch input turned off and advances it with a Runnable posted
 * on a main-thread Handler. Only updateRunning decides whether that Runnable is scheduled. It is
 * called on attach, detach, lifecycle events, a new adapter and new data. The running flag records
 * what was last scheduled, so repeated calls under unchanged conditions neither stack extra posts
 * nor reset the timer.
 */
package com.obvavex.base.view.pager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2

/**
 * A banner that pages through its items upwards on its own, one every [INTERVAL_MILLIS], and
 * starts over after the last one. It turns while it is attached to a window and, once
 * [observeLifecycle] was called, while that lifecycle is resumed. The pages are not swiped by
 * hand; taps reach the page views.
 */
class CycleViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pager = ViewPager2(context).apply {
        orientation = ViewPager2.ORIENTATION_VERTICAL
        isUserInputEnabled = false
    }
    private val handler = Handler(Looper.getMainLooper())
    private var adapter: CyclePagerAdapter<*>? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Starts true, so a pager with no observed lifecycle turns whenever it is attached;
     * observeLifecycle replaces it with the real state.
     */
    private var resumed = true
    private var running = false

    private val turnPage = object : Runnable {
        override fun run() {
            // The count is checked on every tick, so a list cut to one item stops moving, while
            // the Runnable keeps posting itself until updateRunning removes it.
            val count = adapter?.realCount ?: 0
            if (count > 1) {
                pager.setCurrentItem(pager.currentItem + 1, true)
            }
            handler.postDelayed(this, INTERVAL_MILLIS)
        }
    }

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> resumed = true
                Lifecycle.Event.ON_PAUSE -> resumed = false
                // After destroy the observer is gone and resumed stays false, so the pager stays
                // still unless observeLifecycle is called again.
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    lifecycle = null
                    resumed = false
                }
                else -> return
            }
            updateRunning()
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Turns only while [lifecycle] is resumed, and stops for good when it is destroyed.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        // Removes the observer from any earlier lifecycle so only the newest one controls the
        // pager.
        this.lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycle = lifecycle
        resumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        lifecycle.addObserver(lifecycleObserver)
        updateRunning()
    }

    fun <T> setAdapter(adapter: CyclePagerAdapter<T>) {
        this.adapter = adapter
        pager.adapter = adapter
        updateRunning()
    }

    /**
     * Shows [list] from its first item on; needs the adapter set first.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> setData(list: List<T>?) {
        val current = adapter as? CyclePagerAdapter<T>
            ?: throw IllegalStateException("setAdapter must be called before setData")
        current.setData(list)
        val count = current.realCount
        // Start in the middle of the endless range, on a page that shows the first item.
        val start = if (count > 1) (Int.MAX_VALUE / 2).let { it - it % count } else 0
        pager.setCurrentItem(start, false)
        updateRunning()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateRunning()
    }

    private fun updateRunning() {
        val shouldRun = isAttachedToWindow && resumed && (adapter?.realCount ?: 0) > 1
        if (shouldRun == running) {
            return
        }
        running = shouldRun
        // Removing first leaves at most one pending post, and a fresh start waits a full interval
        // before the first turn.
        handler.removeCallbacks(turnPage)
        if (shouldRun) {
            handler.postDelayed(turnPage, INTERVAL_MILLIS)
        }
    }

    companion object {
        const val INTERVAL_MILLIS = 3000L
    }
}
