/*
 * Control overlay for the player's video view, laid out like FindTikTokView but with extras: a
 * pause callback, a live mode that hides both progress widgets, a short fade of the cover when
 * playback starts, and a selected state on the play button that follows playback. The player
 * drives it through attach, onPlayStateChanged and setProgress. Seek-bar drags seek through the
 * attached ControlWrapper and hold off progress updates and fade-out until release, and taps are
 * detected by hand in onTouchEvent.
 */
package com.obvavex.main.player

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar
import com.obvavex.main.databinding.HomeLayoutTiktokControllerBinding
import kotlin.math.abs
import unnamed.TimeUtils
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 视频播放控制层
 */
class TikTokView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    /**
     * Public and assigned by attach. While it is null, every control call is skipped and duration
     * reads fall back to 1.
     */
    var mControlWrapper: ControlWrapper? = null
    private var downX = 0
    private var downY = 0

    //滑动的时候，进度是否正在被控制
    private var seeking = false
    private var lastProgress = -1

    private var touchSlop = 0

    /**
     * Called after a tap only when the play button is visible at that moment, which
     * onPlayStateChanged sets for the paused state.
     */
    var onClickPauseListener: PauseListener? = null

    private val binding by lazy {
        HomeLayoutTiktokControllerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        mControlWrapper?.startProgress()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Any duration of 1, including the no-wrapper fallback, skips the preview. For
                // example, duration 90000, progress 250 and max 1000 give 22500.
                val duration = mControlWrapper?.duration ?: 1L
                if (fromUser && duration != 1L) {
                    val newDuration = duration * progress / binding.seekBar.max
                    binding.currTime.text = TimeUtils.formatTime(newDuration.toInt())

                    // The icon is selected when the value dropped since the last callback, and
                    // lastProgress is seeded in onStartTrackingTouch.
                    binding.ivTip.isSelected = lastProgress > progress
                    lastProgress = progress
                    binding.progressBar.progress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                lastProgress = seekBar?.progress ?: 0
                binding.llTip.visibility = View.VISIBLE
                // Raising seeking keeps setProgress from fighting the drag while the player keeps
                // reporting positions.
                seeking = true
                mControlWrapper?.stopProgress()
                mControlWrapper?.stopFadeOut()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.llTip.visibility = View.GONE
                val duration = mControlWrapper?.duration ?: 1L
                if (duration == 1L) {
                    return
                }
                // Long arithmetic keeps duration * progress from overflowing before the division
                // by max.
                val newPosition = duration * seekBar!!.progress / binding.seekBar.max
                mControlWrapper?.seekTo(newPosition)
                seeking = false
                mControlWrapper?.startProgress()
                mControlWrapper?.startFadeOut()
            }

        })

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            binding.seekBar.layoutParams.height = LayoutParams.WRAP_CONTENT
        }

    }

    private fun hideIcon() {
        binding.ivThumb.visibility = View.GONE
    }

    private fun restoreIcon() {
        binding.ivThumb.animate().alpha(1f).scaleX(1f).scaleY(1f).start()
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            BaseVideoView.STATE_IDLE -> {
                binding.ivThumb.visibility = View.VISIBLE
            }
            BaseVideoView.STATE_PREPARING -> {
                binding.ivThumb.animate().alpha(0.3f).scaleX(1.1f).scaleY(1.1f)
                    .withEndAction {
                        restoreIcon()
                    }.setDuration(3000).start()
            }
            BaseVideoView.STATE_PLAYING -> {
                mControlWrapper?.startProgress()
                // The cover fades to 0.1 alpha over 200 ms, and hideIcon then sets it to GONE.
                binding.ivThumb.animate().alpha(0.1f).withEndAction {
                    hideIcon()
                }.setDuration(200).start()
                binding.playBtn.visibility = View.GONE
                // The play button's selected state is true while playing and false when paused.
                binding.playBtn.setSelected(true)

            }
            BaseVideoView.STATE_PAUSED -> {
                binding.ivThumb.visibility = View.GONE
                binding.playBtn.visibility = View.VISIBLE
                binding.playBtn.setSelected(false)

            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun setProgress(duration: Int, position: Int) {
        if (seeking) return

        if (duration > 0) {
            binding.seekBar.isEnabled = true
            // For example, position 30000 of duration 120000 with a max of 1000 gives 250. A
            // duration of zero or less disables the bar, but the labels are still updated.
            val pos = (1.0 * position / duration * binding.seekBar.max).toInt()
            binding.seekBar.progress = pos
            binding.progressBar.progress = pos
        } else {
            binding.seekBar.isEnabled = false
        }

        mControlWrapper?.bufferedPercentage

        binding.currTime.text = TimeUtils.formatTime(position)
        binding.totalTime.text = TimeUtils.formatTime(duration)

    }

    override fun onLockStateChanged(isLocked: Boolean) { }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    /**
     * For live streams both the seek bar and the progress bar are hidden, and passing false shows
     * them again.
     */
    fun setSeekBarMode(isLive: Boolean) {
        binding.seekBar.visibility = if (isLive) GONE else VISIBLE
        binding.progressBar.visibility = if (isLive) GONE else VISIBLE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
                // Returning true on ACTION_DOWN is what lets this view receive the ACTION_UP that
                // ends the tap.
                return true
            }

            MotionEvent.ACTION_UP -> {
                val x = event.x.toInt()
                val y = event.y.toInt()

                val delX = x - downX
                val delY = y - downY

                if (abs(delX) < touchSlop && abs(delY) < touchSlop) {
                    // performClick runs any click listener set on this view from outside; the
                    // pause callback below is a separate path.
                    performClick()
                    if (binding.playBtn.visibility == VISIBLE) {
                        onClickPauseListener?.onPause()
                    }
                }
            }
        }
        return false
    }

    /**
     * Implemented by the host to react to a tap made while the play button is showing.
     */
    interface PauseListener {
        fun onPause()
    }

}
