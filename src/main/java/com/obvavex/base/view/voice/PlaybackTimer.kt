/*
 * Countdown for CommentVoiceView, ticking every 500 ms. Each tick stores the remaining ms in the
 * shared lastDuration, with under 500 counted as 0, and shows whole seconds rounded up; finishing
 * calls stopPlayback.
 */
package com.obvavex.base.view.voice

import android.os.CountDownTimer
import android.widget.TextView
import com.obvavex.base.R
import kotlin.math.ceil

class PlaybackTimer(millisInFuture: Long, private val view: CommentVoiceView) :
    CountDownTimer(millisInFuture, 500) {
    override fun onFinish() {
        view.stopPlayback()
    }

    override fun onTick(millisUntilFinished: Long) {
        CommentVoiceView.lastDuration = if (millisUntilFinished < 500) 0 else millisUntilFinished
        view.findViewById<TextView>(R.id.tvDuration).text =
            "${ceil(CommentVoiceView.lastDuration / 1000f).toInt()}\""
    }
}
