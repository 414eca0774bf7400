/*
 * A voice message bubble that plays one clip through MediaManager and counts the remaining seconds
 * down on its label. A tap on the background starts playback, or pauses and resumes it once
 * playing. The start callback animates the wave image and starts a PlaybackTimer for the whole
 * duration. Pausing cancels the timer but keeps remainingMillis, and resuming starts a new timer
 * from that value. Completion, error, timer finish and child removal all go through resetState,
 * which restores the full duration text.
 */
package com.obvavex.base.view.voice

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.obvavex.base.R
import com.obvavex.base.components.MediaManager
import com.obvavex.base.databinding.ViewTrendVoiceBinding
import kotlin.math.ceil
import unnamed.AppHelper
import unnamed.ImageUrlBuilder
import unnamed.PlayCallback

/**
 * 语音留言控件
 */
class TrendVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * minWidth is computed once through AppHelper's dp conversion. It is the narrowest bubble
     * width, and maxWidth falls back to a screen-based width below it.
     */
    companion object {

        // 根据时长计算，太短时修改成该值
        private val minWidth = AppHelper.instance.dpToPx(76f)
    }

    abstract class Listener

    var listener: Listener?
        get() = null
        set(value) {}

    /**
     * Empty until setVoice is called. onRootClick plays only when ImageUrlBuilder accepts the
     * path, and onViewRemoved sets it back to empty.
     */
    private var voiceFilePath: String = ""
    private var durationSeconds = 0

    /** Each view's own time left, so pausing one view keeps its clip's time. */
    private var remainingMillis = 0L

    /** The clip this view plays: its path and its duration (seconds, or milliseconds above 1000). */
    fun setVoice(path: String, duration: Int) {
        // A clip that is already playing is neither stopped nor reset; the new path is used on the
        // next tap.
        voiceFilePath = path
        setDuration(duration)
    }

    /**
     * Always a whole number of seconds times 1000, so the label in resetState shows exactly
     * durationSeconds.
     */
    private var durationMillis = 0
    private var fixedWidth = false
    /**
     * The getter replaces any value below minWidth with three fifths of the screen width and
     * stores it. For example, 0 becomes 648 px on a 1080 px wide screen.
     */
    var maxWidth = 0
        get() {
            if (field < minWidth) {
                field = AppHelper.instance.getScreenWidth() * 3 / 5
            }
            return field
        }
    private var state = 0
    private var bgAnimRunning = false
    private var playing = false
    private var showDelete = false
    private var showRestart = false
    /**
     * Non-null only while a countdown runs; onRootClick uses this to tell a running clip, which it
     * pauses, from a paused one, which it resumes.
     */
    private var timer: CountDownTimer? = null

    /**
     * This is initialized before init runs, so binding is ready when the attribute setters below
     * touch its buttons.
     */
    private val binding: ViewTrendVoiceBinding =
        ViewTrendVoiceBinding.inflate(LayoutInflater.from(context), this)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TrendVoiceView)
        // A missing maxWidth reads as 0, which the getter later replaces. The restart button
        // defaults to shown and the delete button to hidden.
        maxWidth = array.getDimension(R.styleable.TrendVoiceView_maxWidth, 0f).toInt()
        fixedWidth = array.getBoolean(R.styleable.TrendVoiceView_fixedWidth, false)
        setShowDelete(array.getBoolean(R.styleable.TrendVoiceView_showDelete, false))
        setShowRestart(array.getBoolean(R.styleable.TrendVoiceView_showRestart, true))
        binding.bgView.setOnClickListener {
            onRootClick(it)
        }
        array.recycle()
    }

    private fun setBgAnimStart(start: Boolean) {
        // Outside state 2, both start and stop return here, and bgAnimRunning keeps its old value.
        if (state != 2) {
            return
        }
        bgAnimRunning = start
        // Only an AnimationDrawable background is started or stopped; other backgrounds are left
        // alone.
        val anim =
            if (binding.bgView.background is AnimationDrawable) binding.bgView.background as AnimationDrawable else null
        if (start) {
            anim?.start()
        } else {
            anim?.stop()
        }
    }

    private fun setDuration(duration: Int) {
        // 上取整
        var second = duration
        // Values above 1000 are taken as milliseconds and rounded up to whole seconds, so 2300
        // becomes 3. Values of 1000 or less are kept as seconds.
        if (second > 1000) {
            second = ceil(second.toFloat() / 1000).toInt()
        }
        durationSeconds = second
        durationMillis = durationSeconds * 1000

        // 显示不下时适当设置大小
        if (width < minWidth) {
            layoutParams.width = LayoutParams.WRAP_CONTENT
            binding.bgView.layoutParams.width = minWidth
            requestLayout()
        }
    }

    private fun setShowDelete(show: Boolean) {
        showDelete = show
        if (show) {
            binding.deleteButton.visibility = View.VISIBLE
            // The listener is attached only when the button is shown.
            binding.deleteButton.setOnClickListener {
                onDeleteClick(it)
            }
        } else {
            binding.deleteButton.visibility = View.GONE
        }
    }

    private fun setShowRestart(show: Boolean) {
        showRestart = show
        if (show) {
            binding.restartButton.visibility = View.VISIBLE

            binding.restartButton.setOnClickListener {
                onRestartClick(it)
            }

        } else {
            binding.restartButton.visibility = View.GONE
        }
    }

    // 终止或继续播放
    private fun onRootClick(view: View) {
        // A clip counts as active while playing is true and time remains. A live timer means the
        // tap pauses, and a null timer means it resumes. Otherwise the tap plays the clip from the
        // start.
        if (playing && remainingMillis > 0) {
            setPaused(timer != null)
        } else if (ImageUrlBuilder.instance.isValidPath(voiceFilePath)) {
            playVoice()
        }
    }

    // 删除视图
    private fun onDeleteClick(view: View) {
        // Releasing the shared player stops whatever clip MediaManager holds. The bubble is then
        // hidden but stays in its parent.
        MediaManager.release()
        visibility = View.GONE
    }

    // 重播
    private fun onRestartClick(view: View) {
        // Restarts the clip from the beginning, whether it is playing, paused or idle.
        playVoice()
    }

    private fun resetState() {
        playing = false
        timer?.cancel()
        timer = null
        binding.playButton.isSelected = false
        // The wave image drawable must be an AnimationDrawable, or this cast throws.
        val drawable: AnimationDrawable =
            binding.waveImage.drawable as AnimationDrawable
        drawable.stop()
        // The label returns to the full duration, rounded up; 3000 ms shows 3s, and 0 shows 0s.
        binding.durationText.setText("${ceil(durationMillis / 1000.toFloat()).toInt()}s")

        setBgAnimStart(false)
    }

    private fun setPaused(pause: Boolean) {
        // The old timer is always dropped. Resuming builds a new timer from remainingMillis, which
        // holds the value from the last 500 ms tick.
        this.timer?.cancel()
        this.timer = null
        if (!pause) {
            startCountdown(remainingMillis)
        }
        binding.playButton.isSelected = !pause
        val anim = binding.waveImage.drawable as AnimationDrawable
        if (pause) {
            anim.stop()
        } else {
            anim.start()
        }
        // MediaManager pauses or resumes the shared player after the local views have switched.
        MediaManager.setPaused(pause)
        setBgAnimStart(!pause)
    }

    /**
     * 开始播放
     */

    private fun playVoice() {

        MediaManager.postPlay(voiceFilePath, callback = object : PlayCallback {
            override fun onError(e: Exception ) {
                remainingMillis = 0
                resetState()
            }

            override fun onStart() {
                playing = true
                listener
                binding.playButton.setSelected(true)
                val anim: AnimationDrawable =
                    binding.waveImage.drawable as AnimationDrawable
                anim.start()
                // The countdown starts only once MediaManager reports that playback started, not
                // when it is requested.
                startCountdown(durationMillis.toLong())
                setBgAnimStart(true)
            }


            override fun onComplete(isError: Boolean) {
                // Zeroing remainingMillis before resetState makes onRootClick treat the next tap
                // as a fresh play.
                remainingMillis = 0
                resetState()
            }

        }, isLong = durationMillis >= 60 * 1000)
    }

    /**
     * 开始计时
     */
    private fun startCountdown(millisInFuture: Long) {
        // remainingMillis is set to the full span before the first tick, so a pause at that point
        // resumes from the whole span.
        remainingMillis = millisInFuture
        timer?.cancel()
        val timer = PlaybackTimer(millisInFuture)
        this.timer = timer
        timer.start()
    }

    /**
     * 子视图移除时，重置一些参数
     */
    override fun onViewRemoved(child: View?) {
        // This runs when a child of this layout is removed. It clears the path and duration, so
        // the label shows 0s.
        super.onViewRemoved(child)
        durationMillis = 0
        voiceFilePath = ""
        resetState()
    }

    /**
     * Ticks every 500 ms; as an inner class it writes the enclosing view's remainingMillis and
     * label.
     */
    internal inner class PlaybackTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 500) {
        override fun onTick(millisUntilFinished: Long) {
            val context = context
            if (AppHelper.isActivityAlive(context)) {
                // Less than 500 ms left counts as 0, so the last tick shows 0s. Seconds are
                // rounded up, so 2400 ms left shows 3s.
                remainingMillis = if (millisUntilFinished < 500) 0 else millisUntilFinished
                binding.durationText.setText("${ceil(remainingMillis / 1000.toFloat()).toInt()}s")
            } else {
                // Once the hosting activity is gone, the view's current timer is cancelled, which
                // stops further label updates.
                timer?.cancel()
            }
        }

        override fun onFinish() {
            // resetState does not touch MediaManager, so the player is left to finish on its own.
            resetState()
        }
    }
}
