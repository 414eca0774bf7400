/*
 * A voice-clip bubble that plays an audio file on click, animates its image and counts the
 * remaining seconds down. A click toggles playback: while playing, it stops the view and
 * AudioPlayer; otherwise, if the file at path exists, AudioPlayer plays it and its callbacks drive
 * startPlayback and stopPlayback. startPlayback starts a PlaybackTimer, which writes the remaining
 * time into lastDuration, a companion field shared by every instance, and calls stopPlayback when
 * it finishes. Setting duration sizes the bubble by clip length. setComment has to come before
 * duration, because the width formula reads isComment.
 */
package com.obvavex.base.view.voice

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.components.AudioPlayer
import com.obvavex.base.components.PlayCallback
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.util.AudioFileUtils
import com.obvavex.base.util.TimeUtils
import kotlin.math.ceil

class CommentVoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The length is kept both in whole seconds and in milliseconds; the duration setter keeps the
     * two in step.
     */
    private var durationSeconds = 0
    private var durationMillis = 0
    /**
     * Changed only by startPlayback and stopPlayback, and only when the image is an
     * AnimationDrawable.
     */
    private var playing = false
    /**
     * Non-null while a countdown runs; resumePlayback starts a new one only when this is null.
     */
    private var timer: CountDownTimer? = null
    private var path = ""
    private var isComment = false
    private var isMessage = false

    init {
        inflate(context, R.layout.view_comment_voice, this)
        setOnClickListener {
            if (playing) {
                stopPlayback()
                AudioPlayer.stop()
            } else {
                if (AudioFileUtils.fileExists(path)) {
                    AudioPlayer.play(path, object : PlayCallback {
                        override fun onError(e: Exception) {
                            // Zeroing the shared remaining time keeps a later resume from starting
                            // at a stale countdown.
                            lastDuration = 0
                            stopPlayback()
                        }

                        override fun onStart() {
                            startPlayback()
                        }

                        override fun onCompleted(autoPlayNext: Boolean) {
                            lastDuration = 0
                            stopPlayback()
                        }
                    })
                }
            }
        }
    }

    /**
     * Passing false only clears the flag; styling applied earlier stays.
     */
    fun setComment(flag: Boolean) {
        isComment = flag
        if (isComment) {
            findViewById<View>(R.id.voiceBg1).visibility = View.GONE
            findViewById<View>(R.id.voiceBg2).setBackgroundResource(R.drawable.round_black_20)
            findViewById<ImageView>(R.id.ivAnimation).setImageResource(R.drawable.anim_voice_line_white)
            findViewById<TextView>(R.id.tvDuration).setTextColor(ScreenHelper.getColor(R.color.white))
            findViewById<TextView>(R.id.tvDuration).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    fun setMessage(flag: Boolean) {
        isMessage = flag
        if (isMessage) {
            findViewById<View>(R.id.voiceBg1).visibility = View.GONE
            findViewById<View>(R.id.voiceBg2).setBackgroundResource(R.drawable.round_yellow_20dp)
            // If this image is not an AnimationDrawable, the playback methods do nothing, and the
            // duration setter writes the plain seconds instead.
            findViewById<ImageView>(R.id.ivAnimation).setImageResource(R.mipmap.ic_voice_messge)
            findViewById<TextView>(R.id.tvDuration).setTextColor(ScreenHelper.getColor(R.color.white))
            findViewById<TextView>(R.id.tvDuration).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    /**
     * Every playback method acts only when the image is an AnimationDrawable; with any other
     * drawable, the call has no effect.
     */
    fun startPlayback() {
        if (findViewById<ImageView>(R.id.ivAnimation).drawable is AnimationDrawable) {
            (findViewById<ImageView>(R.id.ivAnimation).drawable as AnimationDrawable).start()
            playing = true
            startTimer(durationMillis.toLong())
        }
    }

    /**
     * Continues from the shared lastDuration instead of the full length, and only when no timer
     * exists.
     */
    fun resumePlayback() {
        if (findViewById<ImageView>(R.id.ivAnimation).drawable is AnimationDrawable) {
            (findViewById<ImageView>(R.id.ivAnimation).drawable as AnimationDrawable).start()
            if(timer == null) {
                startTimer(lastDuration)
            }
        }
    }

    fun stopPlayback() {
        if (findViewById<ImageView>(R.id.ivAnimation).drawable is AnimationDrawable) {
            (findViewById<ImageView>(R.id.ivAnimation).drawable as AnimationDrawable).stop()
            playing = false
            timer?.cancel()
            timer = null
            // Resets the label to the full length, for example 12000 ms shows 12".
            findViewById<TextView>(R.id.tvDuration).text = "${ceil(durationMillis / 1000f).toInt()}\""
        }
    }

    private fun startTimer(duration: Long) {
        if (findViewById<ImageView>(R.id.ivAnimation).drawable is AnimationDrawable) {
            (findViewById<ImageView>(R.id.ivAnimation).drawable as AnimationDrawable).start()
            // Recording the start value lets resumePlayback pick up from it before the first tick.
            lastDuration = duration
            timer = PlaybackTimer(duration, this)
            timer?.start()
        }
    }

    companion object {
        /**
         * Remaining playback time in ms, shared by all instances. startTimer and
         * PlaybackTimer.onTick write it, and it is zeroed on error or completion.
         */
        var lastDuration = 0L
    }

    var duration: Int
        get() = durationSeconds
        set(duration) {
            var dur = duration
            // Values above 1000 are taken as milliseconds
            if (dur > 1000) {
                // Values of 1000 or less are kept as seconds. For example, 4500 becomes ceil(4.5)
                // = 5 seconds.
                dur = ceil(dur / 1000f).toInt()
            }
            durationSeconds = dur
            durationMillis = durationSeconds * 1000
            // The maximum width is 3/5 of the screen for comments and 4/5 otherwise; the minimum
            // is a third or a half of that.
            val screenWidth = (if (isComment) ScreenHelper.screenWidth() * 3 else ScreenHelper.screenWidth() * 4) / 5
            val minWidth = if(isComment) screenWidth / 3 else screenWidth / 2
            val playbackTag = findViewById<FrameLayout>(R.id.trendVoiceView)
            val params = playbackTag.layoutParams as LayoutParams
            val durationTimeList = TimeUtils.splitTime(durationMillis)
            // Width grows linearly from the minimum to the maximum over 180 seconds, treating
            // element 2 as minutes and element 3 as seconds. For example, with max 800, min 400
            // and 90 s, the width is 400 + 0.5 × 400 = 600.
            val width = (((durationTimeList[2].toInt() * 60 + durationTimeList[3].toInt()) / 180f) * (screenWidth - minWidth) + minWidth).toInt()
            // Clips longer than 180 s are capped at the maximum width.
            params.width = if (width < screenWidth) width else screenWidth
            playbackTag.layoutParams = params
            // While playing, the label shows the shared remaining time and the countdown resumes;
            // otherwise, stopPlayback resets the label to the full length.
            if (playing) {
                findViewById<TextView>(R.id.tvDuration).text = "${ceil(lastDuration / 1000f).toInt()}\""
                resumePlayback()
            } else {
                stopPlayback()
            }
            // With a static image, stopPlayback changed nothing, so the label is set here.
            if (findViewById<ImageView>(R.id.ivAnimation).drawable !is AnimationDrawable) {
                findViewById<TextView>(R.id.tvDuration).text = "${durationSeconds}\""
            }
        }

    /**
     * Stops the animation and cancels the countdown when the view leaves the window, but only when
     * the image is an AnimationDrawable.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (findViewById<ImageView>(R.id.ivAnimation)?.drawable is AnimationDrawable) {
            (findViewById<ImageView>(R.id.ivAnimation).drawable as AnimationDrawable).stop()
            timer?.cancel()
        }
    }
}
