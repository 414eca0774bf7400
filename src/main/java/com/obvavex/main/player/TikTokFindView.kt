/*
 * A player control overlay that shows a seek bar, current and total time labels, and top and
 * bottom panels. The player pushes progress through setProgress, which scales the position onto
 * the seek bar. While the user drags, the seek listener updates the time label and thumb state,
 * and on release seeks through the ControlWrapper that attach stored. The seeking flag is shared
 * by the listener and setProgress, so incoming ticks never move the thumb under the user's finger.
 * Taps are recognised in onTouchEvent by comparing the down and up points against the system touch
 * slop.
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
import mainbinding.TikTokFindBinding
import util.PlayerUtils
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import kotlin.math.abs

class TikTokFindView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IControlComponent {
    /**
     * The lazy binding is first read in the init block, so inflation still happens during
     * construction.
     */
    private val binding: TikTokFindBinding by lazy {
        TikTokFindBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private var controlWrapper: ControlWrapper? = null
    private var seeking = false
    private var touchSlop = 0
    private var downX = 0
    private var downY = 0
    /**
     * Stays -1 until a drag starts; after that it holds the previous drag position so the
     * direction of each step can be found.
     */
    private var currentProgress = -1

    init {
        controlWrapper?.ˊ()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Multiplies before dividing to keep integer precision. For example, duration
                // 120000, max 1000 and progress 250 give 30000.
                val newPosition: Long = (controlWrapper?.duration ?: 1L) * progress /
                        binding.seekBar.max
                binding.tvCurrentTime.text = PlayerUtils.stringForTime(newPosition.toInt())
                // The thumb is selected while moving backward, that is, when the new progress is
                // below the previous one.
                binding.ivThumb.isSelected = currentProgress > progress
                currentProgress = progress
                binding.bufferSeekBar.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Snapshots the starting progress so the first onProgressChanged compares against
                // where the drag began.
                currentProgress = seekBar?.progress ?: 0
                binding.llTip.visibility = VISIBLE
                seeking = true
                controlWrapper?.ˎ()
                controlWrapper?.ˉ()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.llTip.visibility = GONE
                // Requires attach to have run before a drag ends.
                val duration: Long = controlWrapper!!.duration
                val newPosition: Long = duration * seekBar!!.progress / binding.seekBar.max
                controlWrapper?.seekTo(newPosition.toInt().toLong())
                // Cleared only after seekTo, so setProgress resumes updating once the player has
                // the new position.
                seeking = false
                controlWrapper?.ˊ()
                controlWrapper?.ʼ()
            }
        })
        // On API 22 and below the seek bar height is forced to wrap_content.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            binding.seekBar.layoutParams.height = LayoutParams.WRAP_CONTENT
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returning true only for ACTION_DOWN claims the gesture, so later events of the same touch
     * keep arriving here. Up and other actions return false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
            }

            MotionEvent.ACTION_UP -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // This counts as a tap only if both axes moved less than the slop. With a slop of
                // 24, a drift of 10 by 5 clicks, and 30 by 0 does not.
                if (abs(x - downX) < touchSlop && abs(y - downY) < touchSlop) {
                    performClick()
                }
                return false
            }

            else -> {
                return false
            }
        }
        return true
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    /**
     * State 0 shows the top panel, 3 hides both panels, and 4 hides the top panel and shows the
     * bottom one. Any other value leaves visibility unchanged.
     */
    override fun ʻ(playState: Int) {
        when (playState) {
            0 -> binding.topPanel.visibility = VISIBLE
            3 -> {
                controlWrapper?.ˊ()
                binding.topPanel.visibility = GONE
                binding.bottomPanel.visibility = GONE
            }

            4 -> {
                binding.topPanel.visibility = GONE
                binding.bottomPanel.visibility = VISIBLE
            }
        }
    }

    override fun ʼ(playerState: Int) {
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    /**
     * Skipped entirely while dragging. Computes the ratio in double so integer division cannot
     * collapse it to 0. For example, position 50000 of 200000 with max 1000 gives 250. A duration
     * of 0 or less disables the bar, but the time labels are still written.
     */
    override fun setProgress(duration: Int, position: Int) {
        if (seeking) return
        if (duration > 0) {
            binding.seekBar.isEnabled = true
            val pos = 1.0 * position / duration
            val progress = (pos * binding.seekBar.max).toInt()
            binding.seekBar.progress = progress
            binding.bufferSeekBar.progress = progress
        } else {
            binding.seekBar.isEnabled = false
        }
        controlWrapper?.bufferedPercentage
        binding.tvCurrentTime.text = PlayerUtils.stringForTime(position)
        binding.tvTotalTime.text = PlayerUtils.stringForTime(duration)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }
}
