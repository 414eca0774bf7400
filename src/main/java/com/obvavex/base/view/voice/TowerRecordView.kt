/*
 * A voice recording panel whose views are driven by an integer status: -2 is idle, -3 is
 * recording, -4 is a finished take and -5 is preview playback. Every transition goes through the
 * status setter, which updates the tip text, the time label, the wave lines, the progress ring and
 * the delete and save buttons, then reports the new value to callback. A tap on the main button
 * acts according to the current status. Preview playback goes through MediaManager, whose error or
 * completion returns the status to -4. Save, delete, reset and detaching from the window all end
 * in -2, which clears the stored length and path.
 */
package com.obvavex.base.view.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator
import com.gcssloop.widget.RCImageView
import com.jack.customcircleprogressbar.CustomCircleProgressBar
import com.obvavex.base.R
import com.obvavex.base.components.MediaManager
import com.obvavex.base.util.CommUtil
import kotlin.random.Random
import unnamed.AppHelper
import unnamed.PlayCallback
import unnamed.ResultCallback

class TowerRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val voiceViewAnimator: ViewAnimator
    private val btnVoiceRecording: RCImageView

    // 提示
    private val tvVoiceTip: TextView
    private val tvVoiceTime: TextView

    // 音波线条
    private val voiceLineLeft: SoundRectView
    private val voiceLineRight: SoundRectView

    private val circleProgressBar: CustomCircleProgressBar

    private val llDelete: LinearLayout
    private val llSave: LinearLayout

    /**
     * Recording ceiling in seconds; the -3 branch multiplies it by 1000, giving the ring a span of
     * 180000 ms.
     */
    private val maxRecordSeconds = 180

    /**
     * Optional observer of status changes; it is given the raw status codes listed on status.
     */
    var callback: ResultCallback<Int>? = null


    /**
     * 保存回调
     */
    var callbackSave: ResultCallback<Void?>? = null

    var listener: TrendVoiceView.Listener?
        get() = null
        set(value) {}


    // 0 未初始化状态
    // -2 重置，初始化状态
    // -3 录音中
    // -4 录音结束，未播放
    // -5 播放中
    var status = 0
        set(value) {
            // The initializer 0 writes the field directly without running this setter, so nothing
            // is updated until a status is first assigned. The field is stored before the when, so
            // callback and anything the branches trigger see the new value.
            field = value
            when (field) {
                -5 -> {
                    btnVoiceRecording.isSelected = false
                    btnVoiceRecording.ʼ()
                    tvVoiceTip.text = "试听中"
                    btnVoiceRecording.isSelected = true
                    btnVoiceRecording.isChecked = true
                    // The ring runs over voiceLength milliseconds, and its tick counts the label
                    // down: with voiceLength 65000 and a tick time of 5000, the label reads 01:00.
                    circleProgressBar.ʾ(voiceLength.toLong(), object :
                        CustomCircleProgressBar.OooO0O0 {
                        override fun ʻ(time: Int) {
                            tvVoiceTime.text = formatDuration(voiceLength - time)
                        }

                        override fun onStop() {

                        }
                    })
                }

                -4 -> {
                    // Finished take: hides and stops the wave lines, shows delete and save, and
                    // puts the full length on the label.
                    btnVoiceRecording.ʾ()
                    btnVoiceRecording.isSelected = false
                    llDelete.visibility = View.VISIBLE
                    llSave.visibility = View.VISIBLE
                    voiceLineLeft.visibility = View.GONE
                    voiceLineRight.visibility = View.GONE
                    tvVoiceTip.text = "点击试听"
                    tvVoiceTime.text = formatDuration(voiceLength)
                    voiceLineLeft.stopAnim()
                    voiceLineRight.stopAnim()
                    circleProgressBar.ʿ(false)
                }

                -3 -> {
                    btnVoiceRecording.isSelected = true
                    btnVoiceRecording.ʽ()
                    tvVoiceTip.text = "录音中"
                    tvVoiceTime.visibility = View.VISIBLE
                    tvVoiceTime.text = "00:00"
                    voiceLineLeft.startAnim()
                    voiceLineRight.startAnim()
                    circleProgressBar.ʾ(
                        maxRecordSeconds * 1000L,
                        object : CustomCircleProgressBar.OooO0O0 {
                            override fun ʻ(time: Int) {
                                tvVoiceTime.text = formatDuration(time)
                                // Each tick gives both wave lines the same random level from 0 to
                                // 99.
                                val volume = Random.nextInt(100)
                                voiceLineLeft.setVolume(volume)
                                voiceLineRight.setVolume(volume)
                            }

                            override fun onStop() {
                            }

                        })
                }

                -2 -> {
                    // Clears the length, path and start time, so a later preview or
                    // short-recording check starts from nothing.
                    llDelete.visibility = View.GONE
                    llSave.visibility = View.GONE
                    voiceLineLeft.visibility = View.VISIBLE
                    voiceLineRight.visibility = View.VISIBLE
                    tvVoiceTip.text = "点击录音"
                    voiceLength = 0
                    voicePath = null
                    lastStartTime = 0
                    tvVoiceTime.text = "00:00"
                    btnVoiceRecording.ʻ()
                    btnVoiceRecording.isSelected = false
                    voiceLineLeft.stopAnim()
                    voiceLineRight.stopAnim()
                    circleProgressBar.ʿ(false)
                }

            }
            // Fires after the views are updated, on every assignment, including repeats of the
            // same status.
            callback?.onResult(field)
        }


    /**
     * Recording start time in the same clock as System.currentTimeMillis(), which onStopRecord
     * compares against; -2 resets it to 0.
     */
    private var lastStartTime = 0L

    // 音频时长（毫秒）
    var voiceLength: Int = 0
    /**
     * The path that preview hands to MediaManager; -2 sets it back to null.
     */
    var voicePath: String? = null

    init {
        // The layout must contain every id looked up below, with a matching view type, or
        // construction fails.
        View.inflate(context, R.layout.view_tower_recording, this)
        voiceViewAnimator = findViewById(R.id.voiceViewAnimator)
        btnVoiceRecording = findViewById(R.id.btnVoiceRecording)
        tvVoiceTip = findViewById(R.id.tvVoiceTip)
        tvVoiceTime = findViewById(R.id.tvVoiceTime)
        voiceLineLeft = findViewById(R.id.voiceLineLeft)
        voiceLineRight = findViewById(R.id.voiceLineRight)
        circleProgressBar = findViewById(R.id.circleProgressbar)
        llDelete = findViewById(R.id.llDelete)
        llSave = findViewById(R.id.llSave)

        // 初始化事件监听
        btnVoiceRecording.setOnClickListener {
            onRecordClick(it)
        }
        llSave.setOnClickListener {
            onSaveClick(it)
        }
        llDelete.setOnClickListener {
            onDeleteClick(it)
        }
    }

    private fun onRecordClick(view: View) {
        // Only -2 to -5 have branches, so a tap at the initial status 0 does nothing.
        when (status) {
            -2 -> {
                onStrartRecord()
            }

            -3 -> {
                onStopRecord()
            }

            -4 -> {
                // 开始试听
                playVoice()
                // Playback is requested before the status changes, so the -5 branch starts the
                // ring as MediaManager begins; a playback error sets -4 again.
                status = -5
            }

            -5 -> {
                // 停止试听
                MediaManager.release()
                status = -4
            }
        }
    }

    private fun onSaveClick(view: View) {
        // When CommUtil.isIntervalElapsed() returns false, the tap is ignored, so neither the save
        // callback nor the reset runs.
        if (!CommUtil.isIntervalElapsed()) {
            return
        }
        // The save callback runs before the reset, so it can still read voicePath and voiceLength;
        // -2 clears both afterwards.
        callbackSave?.onResult(null)
        status = -2
    }

    private fun onDeleteClick(view: View) {
        // 重置: a preview that is playing stops first
        MediaManager.release()
        // Unlike save, no callback runs here, so the take is dropped without notice.
        status = -2
    }

    /**
     * 格式化时长为00:00
     *
     * @param duration 毫秒
     */
    private fun formatDuration(duration: Int?) =
        if (duration != null && duration >= 1000) {
            // Minutes get a leading 0 and seconds are padded to two digits: 65000 ms gives 01:05
            // and 3000 ms gives 00:03. Null or less than 1000 ms gives 00:00.
            var str = "0" + duration / 1000 / 60
            val current = duration / 1000 % 60
            if (current > 9) {
                str += ":$current"
            } else {
                str += ":0$current"
            }
            str
        } else "00:00"


    /**
     * 播放音频
     */
    private fun playVoice() {

        // A clip of 60000 ms or more is flagged isLong. Error and completion both return to -4, so
        // the panel leaves preview either way.
        MediaManager.postPlay(voicePath, callback = object : PlayCallback {
            override fun onError(e: Exception ) {
                status = -4
            }

            override fun onStart() {
            }


            override fun onComplete(isError: Boolean ) {
                status = -4
            }
        }, isLong = voiceLength >= 60 * 1000)
    }


    private fun onStrartRecord() {
    }


    /**
     * 录音时间过短时重置
     */
    private fun onStopRecord() {
        // A stop within one second of lastStartTime counts as too short: a toast is shown and -2
        // discards the take.
        if (System.currentTimeMillis() - lastStartTime < 1000) {
            AppHelper.instance.showToastIfNotBlank("录音时间过短")
            status = -2
        }
    }


    override fun onDetachedFromWindow() {
        // The reset runs before super, so the shared player is released and the panel is idle once
        // the view leaves the window.
        reset()
        super.onDetachedFromWindow()
    }

    /**
     * 状态重置
     */
    fun reset() {
        // Status goes to idle first, then the shared player is released; this runs even when
        // nothing is playing.
        status = -2
        MediaManager.release()
    }

}
