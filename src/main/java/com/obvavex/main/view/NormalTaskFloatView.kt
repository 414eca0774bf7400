/*
 * Shows a draggable floating badge whose circular bar animates watch progress for a task, counted
 * in tenths of a second. setTask either starts the progress animator or reports the task ready at
 * once. The animator's updates store progress and watched seconds in WatchProgress, may finish an
 * invite task through TaskManager, and call onTaskReady when the bar is full. Playback pause and
 * resume reach the animator through a listener registered in init and unregistered on detach, and
 * the shared cancel flag marks the paused state. showIncrement chains three number animations that
 * end by resetting the number and the double badge and calling onWatchEnd.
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
import com.obvavex.base.components.PlaybackController
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.ClickGuard
import com.obvavex.base.util.TimerUtil
import com.obvavex.fund.model.TaskEntity
import com.obvavex.main.MainActivity
import com.obvavex.main.R
import kotlin.math.abs
import task.TaskManager
import watch.WatchProgress
import databinding.ViewNormalTaskFloatBinding

class NormalTaskFloatView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private val binding: ViewNormalTaskFloatBinding =
        ViewNormalTaskFloatBinding.inflate(LayoutInflater.from(context), this)

    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Snap destination computed on ACTION_UP; stays -1 until the first gesture ends.
     */
    private var targetX = -1f
    private var targetY = -1f

    private var dragStartX = 0f
    private var dragStartY = 0f

    private var dragStartRawX = 0f
    private var dragStartRawY = 0f

    /**
     * Set on ACTION_UP when the finger travelled more than 10 px on either axis; a moved gesture
     * is never treated as a tap.
     */
    private var moved = false

    private val pulseAnimation = PulseAnimation()

    private var progressAnimator: ValueAnimator? = null
    var listener: Listener? = null
    /**
     * Once true, the progress listener does not finish the invite task again; callers can preset
     * it with setCompleteInvite.
     */
    private var completeInvite = false
    /**
     * Shared stop flag: set by pauseWatch and on detach, cleared by resumeWatch; while true,
     * progress updates are dropped and onTaskReady is not sent.
     */
    var cancel = false

    /**
     * Forwards playback pause and resume to the watch animator first, then to listener.
     */
    private val stateListener = object : PlaybackController.Listener {
        override fun onPaused() {
            pauseWatch()
            listener?.onPlayingChanged(false)
        }

        override fun onResumed() {
            resumeWatch()
            listener?.onPlayingChanged(true)
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Paired with the unregister in onDetachedFromWindow.
        AppLifecycle.callbacks().register(stateListener)
    }

    fun setCompleteInvite(completeInvite: Boolean) {
        this.completeInvite = completeInvite
    }

    private fun isClickAllowed(): Boolean {
        if(moved) return false
        // Besides requiring no drag, passes a 500 ms window to ClickGuard under the same key
        // string WatchHistoryFloatView uses.
        return ClickGuard.isAllowed("NewTaskFloatView_Click", 500)
    }

    /**
     * Second step of the increment animation: brings the number back to rest position and full
     * opacity in 200 ms, then starts the fade-out.
     */
    private fun showNumberAnimation(view: NormalTaskFloatView) {
        binding.tvNumber.visibility = VISIBLE
        binding.tvNumber.animate()
            .translationY(0f)
            .alpha(1f)
            .withEndAction {
                fadeNumberOut(view)
            }
            .setDuration(200)
            .start()
    }

    /**
     * Third step: after a 500 ms delay, drops the number 20 dp while fading it to 0.1 alpha over
     * 200 ms.
     */
    private fun fadeNumberOut(view: NormalTaskFloatView) {
        binding.tvNumber.animate()
            .translationY(ScreenHelper.dp(20f))
            .alpha(0.1f)
            .withEndAction {
                resetNumberAndDouble(view)
            }
            .setDuration(200)
            .setStartDelay(500)
            .start()
    }

    /**
     * Final step: hides the number, restores it for the next showIncrement, notifies onWatchEnd
     * and retracts the double badge to translationY 0 and alpha 0.1, so a later doubled round can
     * slide it up again.
     */
    private fun resetNumberAndDouble(view: NormalTaskFloatView) {
        binding.tvNumber.visibility = GONE
        // 重置视图属性，准备下一次动画
        binding.tvNumber.animate().translationY(0f).alpha(1f).start()
        view.listener?.onWatchEnd()

        if (binding.llDouble.visibility == VISIBLE) {
            binding.llDouble.visibility = GONE
            binding.llDouble.animate().translationY(0f).alpha(0.1f).start()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startWatchProgress(task: TaskEntity) {
        // 从已保存进度到 totalPlayTime 的“播放进度”动画，例如 100s 动画过程中，更新 progress 0--1000
        progressAnimator = ValueAnimator.ofInt(
            WatchProgress.savedProgress(),
            task.watchDramaExtraBO!!.seconds * 10
        )
        // Linear timing and 100 ms per unit keep one unit equal to a tenth of a second: seconds =
        // 100 and saved progress 300 run from 300 to 1000 over 70,000 ms.
        progressAnimator!!.interpolator = LinearInterpolator()
        progressAnimator!!.duration = (
                task.watchDramaExtraBO!!.seconds * 10 - WatchProgress.savedProgress()
            ) * 100L

        //进度条时间间隔
        var timeSecond = IntArray(1)

        var timeTemp = IntArray(1)

        // Round number from the completed watch time: completeTime 60 and seconds 30 give 60 / 30
        // + 1 = 3, and with round 3 the remainder is 0, so the double-watch icon, the llDouble
        // badge and a pulse repeated 10000 times at 500 ms are shown; otherwise the plain icon is
        // used.
        val completeTime: Int = (task.watchDramaExtraBO!!.completeTime / task.watchDramaExtraBO!!.seconds) + 1
        if (completeTime % task.watchDramaExtraBO!!.round == 0) {
            binding.ivComplete.visibility = VISIBLE
            binding.ivWatchIcon.setImageResource(R.mipmap.home_ic_double_watch)
            binding.llDouble.visibility = VISIBLE
            binding.llDouble.animate().translationY(-ScreenHelper.dp(25F)).alpha(1f).setDuration(500).start()
            pulseAnimation.repeatCount = 10000
            pulseAnimation.duration = 500
            binding.ivPulse.startAnimation(pulseAnimation)

        } else {
            binding.ivComplete.visibility = GONE
            binding.ivWatchIcon.setImageResource(R.mipmap.home_ic_red_watch)
        }

        progressAnimator?.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            // Paused or detached: drop this frame without saving or reporting anything.
            if (cancel) return@addUpdateListener
            val watchedSeconds = value / 10
            // Fires once per change of the whole-second value (value / 10) and adds exactly one
            // second to the stored total, not the difference.
            if (timeSecond[0] != watchedSeconds) {
                WatchProgress.setWatchedSeconds(WatchProgress.watchedSeconds() + 1)
                timeSecond[0] = watchedSeconds
                // Finishes the current invite task once stored watched seconds exceed its required
                // seconds, then refreshes tasks; completeInvite stops this from repeating.
                if (!completeInvite) {
                    val currentTask = TaskManager.currentTask()
                    if (currentTask?.inviteTask != null && WatchProgress.watchedSeconds() > TaskManager.currentTask()!!.inviteTask!!.seconds) {
                        completeInvite = true
                        TaskManager.finishTask(
                            TaskManager.currentTask()!!.taskType,
                            TaskManager.currentTask()!!.taskId
                        )
                        TaskManager.refreshTask(true)
                    }
                }
            }


            // Each new value is saved so a later setTask resumes from it, and reaching seconds *
            // 10 reports the task ready.
            if (timeTemp[0] != value) {
                timeTemp[0] = value
                WatchProgress.saveProgress(value)
                binding.circleBar.progress = timeTemp[0]
                if (timeTemp[0] >= task.watchDramaExtraBO!!.seconds * 10) {
                    if (!cancel)
                        listener?.onTaskReady(task)
                }
            }
        }

        TimerUtil.reset()
        progressAnimator?.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Setting cancel before cancelling makes any update delivered during cancellation a no-op.
        cancel = true
        progressAnimator?.cancel()
        AppLifecycle.callbacks().unregister(stateListener)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragStartRawX = event.rawX
                dragStartRawY = event.rawY
                // Records finger and view positions so MOVE places the view by the finger's raw
                // offset from the touch-down point.
                dragStartX = x
                dragStartY = y
            }

            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                x = dragStartX + lastRawX - dragStartRawX
                y = dragStartY + lastRawY - dragStartRawY
            }

            MotionEvent.ACTION_UP -> {
                val parent = parent as View
                val thicknessMargin = ScreenHelper.dp(12f)
                val heightMargin = ScreenHelper.dp(15f)
                // Snaps to the nearer side: parent width 1080 and width 200 split at 540 - 100 =
                // 440, so x = 300 goes to 0 and x = 500 to 880.
                targetX = when {
                    x < parent.width / 2 - width / 2 -> 0f
                    else -> parent.width.toFloat() - width
                }
                targetY = y
                // Keeps the vertical position but clamps it to at least status bar height plus 12
                // dp and at most parent height minus view height minus 15 dp.
                if (y < ScreenHelper.statusBarHeight()) {
                    targetY = ScreenHelper.statusBarHeight() + thicknessMargin
                } else if (y > parent.height - height - heightMargin) {
                    targetY = parent.height - height - heightMargin
                }


                val moveX: Float = abs(event.rawX - dragStartRawX)
                val moveY: Float = abs(event.rawY - dragStartRawY)
                moved = moveX > 10 || moveY > 10


                animate().x(targetX).y(targetY)
                    .setDuration(250)
                    .setInterpolator(BounceInterpolator())
                    .start()
                if (isClickAllowed()) {
                    MainActivity.selectTab(2)
                }

            }
        }

        // Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this view.
        return true
    }

    /**
     * Hides the view when the task has no watch data; otherwise sets the bar maximum to seconds *
     * 10, then animates from saved progress or, when saved progress is outside 0 until the
     * maximum, fills the bar and reports ready at once (seconds 30 with saved 300 is ready).
     */
    fun setTask(task: TaskEntity) {
        if (task.watchDramaExtraBO == null) {
            visibility = GONE
            return
        }
        binding.ivComplete.visibility = GONE

        binding.circleBar.max = task.watchDramaExtraBO!!.seconds * 10
        val maxProgress = task.watchDramaExtraBO!!.seconds * 10
        val validProgress = WatchProgress.savedProgress()

        if (validProgress >= 0 && validProgress < maxProgress) {
            startWatchProgress(task)
        } else {
            binding.circleBar.progress = task.watchDramaExtraBO!!.seconds * 10
            listener?.onTaskReady(task)
        }
    }

    fun pauseWatch() {
        if (cancel) return
        // cancel doubles as the paused marker, so a repeated pause returns early and
        // onProgressPaused is sent once per pause.
        cancel = true
        progressAnimator?.let { animator ->
            animator.pause()
            listener?.onProgressPaused(binding.circleBar.progress)
        }
        // The pulse only runs while the double badge is shown.
        if (binding.llDouble.visibility == VISIBLE) pulseAnimation.cancel()
    }

    fun resumeWatch() {
        if (!cancel) return
        cancel = false
        // When there is no animator or it is not in the paused state, resuming ends the watch
        // through onWatchEnd instead.
        if (progressAnimator?.isPaused == true) {
            progressAnimator?.resume()
        } else
            listener?.onWatchEnd()
        if (binding.llDouble.visibility == VISIBLE)
            binding.ivPulse.startAnimation(pulseAnimation)
    }

    /**
     * First step of the increment animation: shows "+N" and lifts it 20 dp while fading, then
     * hands over to showNumberAnimation.
     */
    fun showIncrement(initialValue: Int) {
        binding.tvNumber.text = "+$initialValue"
        val view = this
        binding.tvNumber.animate()
            .translationY(-ScreenHelper.dp(20f))
            .alpha(0.1f)
            .withEndAction {
                showNumberAnimation(view)
            }
            .start()
    }

    /**
     * onTaskReady comes when the bar fills or was already full, onProgressPaused carries the bar
     * progress on pause, onWatchEnd follows the increment animation or a resume with no paused
     * animator, onPlayingChanged mirrors playback state.
     */
    interface Listener {

        fun onTaskReady(taskSuccess: TaskEntity)

        fun onProgressPaused(progress: Int)

        fun onWatchEnd()
        fun onPlayingChanged(playing: Boolean)
    }

}
