/*
 * A draggable floating badge that runs a timed red-packet countdown. showRedPacket sets the
 * labels, plays a slide-in and slide-out chain on llRedPacket, and starts a linear ValueAnimator.
 * Each tick of that animator goes through onProgressUpdate, which changes labels at set points,
 * fills the progress bar and calls listener.onFinish when the end value is reached. The cancel
 * flag is shared by pauseAnimation, resumeAnimation (driven by the foreground callback),
 * onDetachedFromWindow and the tick handler, which ignores ticks while the flag is set. Dragging
 * moves the view with the finger, and on release it bounces to the nearer side edge within
 * vertical limits.
 */
package com.obvavex.main.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.obvavex.base.app.AppLifecycle
import com.obvavex.base.components.ForegroundTracker
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.util.playRedPacketEffect
import mainbinding.NewTaskFloatBinding
import kotlin.math.abs

class NewTaskFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface FinishListener {
        fun onFinish()
    }

    /**
     * Assigned in init before anything reads it.
     */
    private val binding: NewTaskFloatBinding

    var listener: FinishListener? = null
    private var startX = 0f
    private var startY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var rawX = 0f
    private var rawY = 0f
    private var moved = false
    private var animator: ValueAnimator? = null
    /**
     * When true, ticks are ignored and onFinish is not fired. Set by pauseAnimation and detach,
     * and cleared by resumeAnimation.
     */
    var cancel: Boolean = false
    /**
     * Holds -1 until the first release computes a snap target.
     */
    private var targetX = -1f
    private var targetY = -1f

    /**
     * Pauses the countdown while the app is in the background and resumes it in the foreground.
     * Registered in init and removed in onDetachedFromWindow.
     */
    private val lifecycleCallback = object : ForegroundTracker.LifecycleCallback {
        override fun onBackground() {
            pauseAnimation()
        }

        override fun onForeground() {
            resumeAnimation()
        }
    }

    init {
        // The two-argument binding inflate adds the layout's views directly as children of this
        // FrameLayout.
        binding = NewTaskFloatBinding.inflate(LayoutInflater.from(context), this)
        this.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        AppLifecycle.manager.addCallback(lifecycleCallback)
    }

    /**
     * Moves llRedPacket 75dp left while fading it to full opacity over 500ms, then hands off to
     * slideOut.
     */
    private fun startSlideIn(
        view: NewTaskFloatView
    ) {
        view.binding.llRedPacket.visibility = View.VISIBLE
        view.binding.llRedPacket
            .animate()
            .translationX(-ScreenHelper.dpToPx(75f))
            .alpha(1f)
            .withEndAction { slideOut(view) }
            .setDuration(500)
            .start()
    }

    /**
     * After a 1000ms hold, slides the badge back to its origin and fades it to 0.1 over 500ms,
     * then makes it invisible.
     */
    private fun slideOut(
        view: NewTaskFloatView
    ) {
        view.binding.llRedPacket
            .animate()
            .translationX(0f)
            .alpha(.1f)
            .withEndAction { hideBadge(view) }
            .setStartDelay(1000)
            .setDuration(500)
            .start()
    }

    private fun hideBadge(
        view: NewTaskFloatView
    ) {
        view.binding.llRedPacket.visibility = View.INVISIBLE
    }

    /**
     * Buckets the animated value by tens with integer division, so each branch runs on every tick
     * inside its range, not just once. With seconds 2 the end value is 30, so the branch for 4
     * never runs.
     */
    private fun onProgressUpdate(
        view: NewTaskFloatView,
        seconds: Int,
        it: ValueAnimator,
    ) {
        if (view.cancel) {
            return
        }
        // The cast is valid because the animator is built with ofInt.
        val value = it.animatedValue as Int
        when (value / 10) {
            1 -> {
                view.binding.progressNewBar.visibility = View.VISIBLE
                view.binding.tvFinish.visibility = View.GONE
            }

            2 -> {
                view.binding.tvTitle.text = "马上到账"
            }

            4 -> {
                view.binding.tvTitle.text = "红包到账"
                view.binding.progressNewBar
                    .animate()
                    .translationY(ScreenHelper.dpToPx(10f))
                    .alpha(0.1f)
                    .setDuration(200L)
                    .withEndAction {
                        showRedPacketText(view)
                    }
                    .start()
            }
        }
        view.binding.progressNewBar.progress = value
        // The finish point is the animator's own end value; with seconds 5 that is 60. The
        // animator is cancelled before onFinish is called.
        if (value >= (seconds + 1) * 10 && !view.cancel) {
            view.animator?.cancel()
            view.listener?.onFinish()
        }
    }

    /**
     * Hides the bar and restores its translation and alpha, then drops tvFinish 20dp while fading
     * it before showFinishLabel runs.
     */
    private fun showRedPacketText(view: NewTaskFloatView) {
        view.binding.progressNewBar.visibility = View.GONE
        view.binding.progressNewBar.animate()
            .translationY(0f)
            .alpha(1f)
            .start()
        view.binding
            .tvFinish
            .animate()
            .translationY(ScreenHelper.dpToPx(20f))
            .alpha(.1f)
            .withEndAction { showFinishLabel(view) }
            .start()
    }

    /**
     * Makes tvFinish visible and animates it back to its resting position at full opacity.
     */
    private fun showFinishLabel(view: NewTaskFloatView) {
        view.binding.tvFinish.visibility = View.VISIBLE
        view.binding
            .tvFinish
            .animate()
            .translationY(0f)
            .alpha(1f)
            .withEndAction { onFinishAnimEnd() }
            .start()
    }

    private fun onFinishAnimEnd() {}

    /**
     * Sets cancel before cancelling the animator so onProgressUpdate ignores anything after
     * detach. It also unregisters the foreground callback so it can no longer resume the animator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel = true
        animator?.cancel()
        AppLifecycle.manager.removeCallback(lifecycleCallback)
    }

    /**
     * Uses raw screen coordinates because the view moves under the finger. For example, with
     * startX 100, down rawX 500 and rawX 560, x becomes 160. Every event is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x
                startY = y
            }

            MotionEvent.ACTION_MOVE -> {
                rawX = event.rawX
                rawY = event.rawY
                x = startX + rawX - downRawX
                y = startY + rawY - downRawY
            }

            MotionEvent.ACTION_UP -> {
                // Assumes the parent is a View.
                val parent = parent as View
                val margin = ScreenHelper.dpToPx(12f)
                val marginBottom = ScreenHelper.dpToPx(15f)
                // snap to the nearer horizontal edge and keep within the vertical bounds
                if (x < parent.width / 2 - (width / 2)) {
                    targetX = 0f
                } else {
                    targetX = (parent.width - this.width).toFloat()
                }
                targetY = y
                // Above the status bar the view is pushed to the status bar height plus 12dp.
                // Below the bottom limit it is pulled up to keep 15dp clear of the parent's
                // bottom.
                if (y < ScreenHelper.statusBarHeight()) {
                    targetY = ScreenHelper.statusBarHeight() + margin
                } else if (y > parent.height - this.height - marginBottom) {
                    targetY = parent.height - this.height - marginBottom
                }
                moved =
                    (abs(event.rawX - downRawX) > 10 || abs(event.rawY - downRawY) > 10)
                animate().x(targetX).y(targetY).setDuration(250).setInterpolator(
                    BounceInterpolator()
                ).start()
            }
        }
        return true
    }

    /**
     * Does nothing if cancel is already set, so a repeated background call is harmless.
     */
    fun pauseAnimation() {
        if (cancel) {
            return
        }
        cancel = true
        animator?.pause()
    }

    /**
     * Only resumes after a pause has set cancel; otherwise returns at once.
     */
    fun resumeAnimation() {
        if (!cancel) {
            return
        }
        cancel = false
        animator?.resume()
    }

    /**
     * seconds sets the countdown length, and seconds1 is shown as the amount in tvFinish.
     */
    fun showRedPacket(
        seconds: Int,
        seconds1: Double,
    ) {
        binding.tvTitle.text = "新人红包"
        // The bar's max is seconds*10, while the animator runs to (seconds+1)*10, so the bar is
        // full one second before onFinish.
        binding.progressNewBar.max = (seconds) * 10
        binding.tvFinish.text = "+$seconds1元"

        // With seconds 5 the animator runs from 0 to 60 over 6000ms, roughly 10 units per second.
        animator = ValueAnimator.ofInt(0, (seconds + 1) * 10).apply {
            interpolator = LinearInterpolator()
            duration = (seconds + 1) * 1000L
        }
        binding.llRedPacket
            .animate()
            .alpha(0.1f)
            .withEndAction {
                startSlideIn(this)
            }.start()
        // The update listener is added before start so the first tick is not missed.
        animator!!.addUpdateListener { onProgressUpdate(this, seconds, it) }
        playRedPacketEffect()
        animator!!.start()
    }
}
