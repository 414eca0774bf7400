/*
 * Shows a FrameDrawable inside an image view, configured from layout attributes. The constructor
 * reads duration, repeat count, auto-play, delay and reverse settings, then loads frames from an
 * XML resource or, failing that, from an assets folder. Each load builds a new FrameDrawable,
 * resets the previous one and installs the new one as the image, starting it when play is set.
 * Detaching from the window resets whatever FrameDrawable is shown.
 */
package com.obvavex.base.view.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obvavex.base.R
import unnamed.ResultCallback

/**
 * 图片序列播放的视图，重复次数、动画时长、间隔均可配置，
 * 默认播放资源播放动画XML里定义的时长，
 * 支持单独播放本地资源里的序列帧文件夹里的文件
 */
class FrameImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    /**
     * 序列帧资源总时长(ms)，仅在使用本地资源目录作为帧序列播放时有效
     */
    private var totalDuration = 3000
    /**
     * 总共播放次数
     */
    var totalTimes = 1
        set(value) {
            // Passed on to the drawable now shown, so a running animation checks the new count on
            // its next frames.
            field = value
            (drawable as? FrameDrawable)?.totalTimes = value
        }
    /**
     * 是否立即播放
     */
    private var autoPlay = true
    private var repeatDelay = 0
    private var repeatReverse = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FrameImageView)
        val xmlRes = a.getResourceId(R.styleable.FrameImageView_xmlRes, -1)
        val assetDir = a.getString(R.styleable.FrameImageView_assetDir)
        totalDuration = a.getInteger(R.styleable.FrameImageView_totalDuration, 3000)
        val repeatCount = a.getInteger(R.styleable.FrameImageView_repeatCount, 0)
        // repeatCount counts extra passes: 0 plays once, 2 plays three times, and any negative
        // value plays without limit.
        totalTimes = if (repeatCount >= 0) repeatCount + 1 else Integer.MAX_VALUE
        autoPlay = a.getBoolean(R.styleable.FrameImageView_autoPlay, true)
        repeatDelay = a.getInteger(R.styleable.FrameImageView_repeatDelay, 0)
        repeatReverse = a.getBoolean(R.styleable.FrameImageView_repeatReverse, false)
        // An XML resource takes precedence over an assets folder.
        if (xmlRes > 0) {
            loadXmlRes(xmlRes, autoPlay)
        } else if (assetDir?.isNotBlank() == true) {
            loadAssetDir(assetDir, autoPlay)
        }
        a.recycle()
    }

    /**
     * 读取本地assets资源目录
     */
    private fun loadAssetDir(dirPath: String, play: Boolean, callback: ResultCallback<Void>? = null) {
        // The new drawable replaces the current one only when loading succeeds while the view is
        // attached; otherwise it is never shown.
        val dw = FrameDrawable(totalTimes, repeatDelay, repeatReverse)
        dw.loadAssetDir(dirPath, totalDuration, object : FrameDrawable.FrameListener {
            override fun onLoaded(success: Boolean) {
                if (success && isAttachedToWindow) {
                    (drawable as? FrameDrawable)?.reset()
                    setImageDrawable(dw)
                    if (play) {
                        dw.start()
                    }
                }
            }
            override fun onFinished() {
                // The callback is told when the last pass ends; callers that omit it are not
                // notified.
                callback?.onResult(null)
            }
        })
    }

    /**
     * 读取本地xml资源
     */
    private fun loadXmlRes(xmlRes: Int, play: Boolean) {
        (drawable as? FrameDrawable)?.reset()
        // XML loading runs on the calling thread, so the drawable has its frames before it is
        // installed and started.
        val dw = FrameDrawable(totalTimes, repeatDelay, repeatReverse)
        dw.loadXmlRes(xmlRes)
        setImageDrawable(dw)
        if (play) {
            dw.start()
        }
    }

    /**
     * Reset stops the animation and drops its frame list, so a later start() on that drawable does
     * nothing until frames are loaded again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (drawable as? FrameDrawable)?.reset()
    }

}
