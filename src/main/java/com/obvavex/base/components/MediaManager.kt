/*
 * Keeps one shared MediaPlayer and the state of one playback at a time: the listener and its tag,
 * an optional Visualizer, a one-second progress timer and any pending download. play resets or
 * creates the player, and postPlay runs 50 ms later to store the new options, call onStarted, and
 * either download a remote source or go straight to requestAndPlay. requestAndPlay asks for audio
 * permission only when frequency capture is on, and setDataSource then prepares the player
 * asynchronously. The player's prepared callback starts playback, the visualizer and progress
 * polling, while completion and error both lead into stopPlayback, which tears these down and
 * drops the listener.
 */
package com.obvavex.base.components

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.media.audiofx.Visualizer
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.file.FileUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import unnamed.AppHelper
import unnamed.CacheManager
import unnamed.DownloadTask
import unnamed.ImageUrlBuilder
import unnamed.PlaybackListener
import unnamed.SchedulersTransformer

/**
 * 音频播放
 */
object MediaManager {

    /**
     * Created once by createPlayer and reused afterwards; later plays and reset() only reset it
     * and never set it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set from showProgress in postPlay and read in onPrepared to decide whether the one-second
     * progress timer starts.
     */
    private var trackProgress = false

    /** 播放是否开启频率 */
    private var visualizerEnabled = false

    /** 播放频率监听 */
    private var visualizer: Visualizer? = null

    /** 播放进度监听 */
    private var progressDisposable: Disposable? = null

    /** 播放准备的网络任务  */
    private var downloadTask: DownloadTask<*>? = null

    /** 播放监听回调,在每次播放之前都可指定 */
    private var listener: PlaybackListener? = null

    /** 回调标识 */
    private var listenerTag: Any? = null

    /** 当前播放的数据源 */
    private var currentSource: String? = null

    /** 按键音 */
    private var soundPool: SoundPool? = null
    private var soundIds: MutableMap<String, Int>? = null


    /**
     * 播放音频, 播放之前如果正在播放会先停止, 并重置播放器
     *
     * @param [source] 音频源,如果是网络地址则需要先做下载, 地址不能为空或空串否则将拒绝做播放处理
     * @param [showFrequency] 是否计算播放频率,默认false
     * @param [showProgress] 是否回调播放进度
     * @param [listener] 播放事件回调
     * @param [listenerTag] 自定义回调标识
     * @param [requestFocus] 是否请求音频焦点,默认ture
     */
    fun play(
        source: String?, showFrequency: Boolean = false, showProgress: Boolean = false,
        listener: PlaybackListener? = null, listenerTag: Any? = null, requestFocus: Boolean = true,
    ) {
        // Null, empty or whitespace-only sources return at once with no callback, so any current
        // playback keeps running.
        if (source.isNullOrBlank()) {
            return
        }
        if (mediaPlayer != null) {
            try {
                // When a track is playing, release runs stopPlayback first, so the old listener
                // gets onFinished and onStopped(true) before it is dropped; the sound pool is also
                // freed.
                if (mediaPlayer?.isPlaying == true) {
                    release()
                }
                // reset returns the player to its idle state so that setDataSource can be called
                // again; exceptions are only printed.
                mediaPlayer!!.reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            createPlayer()
        }
        postPlay(source, showFrequency, showProgress, listener, listenerTag, requestFocus)
    }

    /**
     * 停止播放
     */
    private fun stopPlayback(isRelease: Boolean, isError: Boolean, e: Exception?) {
        // The timer, download and visualizer are torn down before any notification, so no further
        // progress or waveform events follow the final callback.
        progressDisposable?.dispose()
        downloadTask?.cancel()
        visualizer?.enabled = false
        visualizer?.release()
        visualizer = null
        // An error reports only onError; a normal stop reports onFinished and then onStopped,
        // whose flag is true only when called from release.
        if (isError) {
            listener?.onError(e)
        } else {
            listener?.onFinished()
            listener?.onStopped(isRelease)
        }
        // Later events find a null listener and do nothing until the next postPlay assigns a new
        // one.
        listener = null
        listenerTag = null
        // Stopping the player comes last, and any exception from isPlaying or stop is ignored.
        try {
            mediaPlayer?.run {
                if (isPlaying) {
                    stop()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 停止播放并释放soundPool
     */
    fun release() {
        stopPlayback(true, false, null)
        soundPool?.release()
        soundIds?.clear()
        soundPool = null
    }

    /**
     * 延迟50毫秒后再做播放处理
     *
     * @param [source] 音频源,如果是网络地址则需要先做下载
     * @param [showFrequency] 是否计算播放频率,默认false
     * @param [showProgress] 是否回调播放进度
     * @param [listener] 播放事件回调
     * @param [listenerTag] 自定义回调标识
     * @param [requestFocus] 是否请求音频焦点,默认ture
     */
    private fun postPlay(
        source: String, showFrequency: Boolean, showProgress: Boolean, listener: PlaybackListener?,
        listenerTag: Any?,
        requestFocus: Boolean
    ) {
        // All state for the new playback is assigned inside this delayed task, so until it runs
        // the fields still hold the previous play's values.
        CommUtil.postTask(50) {
            this.listener = listener
            visualizerEnabled = showFrequency
            trackProgress = showProgress
            this.listenerTag = listenerTag
            listener?.onStarted(listenerTag)
            // Cancels any timer or download left from an earlier request before starting a new
            // one.
            progressDisposable?.dispose()
            downloadTask?.cancel()
            // Remote URLs are first downloaded under "audio", and playback continues in
            // onDownloadComplete with the local path.
            if (ImageUrlBuilder.isRemoteUrl(source)) { // 有网络请求的要提前先请求文件资源
                downloadTask = FileUtil.downloadFile(source, "audio") { onDownloadComplete(it) }
            } else {
                requestAndPlay(source)
            }
        }
    }

    /**
     * 获取录音权限然后去播放
     *
     * @param [source] 播放地址
     */
    private fun requestAndPlay(
        source: String
    ) {
        // Permission is requested only for frequency capture; if it is denied nothing is played
        // and no error callback fires.
        if (visualizerEnabled) {
            AppHelper.getCurrentBaseActivity()?.checkAudioPermissions { granted ->
                if (granted) setDataSource(source)
            }
        } else {
            setDataSource(source)
        }
    }

    /**
     * 创建播放器
     */
    @Suppress("DEPRECATION")
    private fun createPlayer() {
        // The four callbacks are bound by method reference, so every event from this player is
        // handled by this object.
        mediaPlayer = MediaPlayer()
        with(mediaPlayer!!) {
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            setOnBufferingUpdateListener(::onBufferingUpdate)
            setOnPreparedListener(::onPrepared)
            setOnCompletionListener(::onCompletion)
            setOnErrorListener(::onError)
        }
    }

    /**
     * 设置播放源
     */
    private fun setDataSource(source: String) {
        try {
            if (source.startsWith("assets://")) {
                val parts = source.split("://")
                if (parts.size > 1) {
                    val afd = AppHelper.getContext().assets.openFd(parts[1])
                    mediaPlayer!!.setDataSource(
                        afd.fileDescriptor, afd.startOffset, afd.length
                    )
                }
            } else {
                // Any other source is treated as a local file path.
                mediaPlayer!!.setDataSource(
                    File(source).absolutePath
                )
            }
            // prepareAsync returns at once and playback starts in onPrepared; failures in this
            // block are only printed and give no listener callback.
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成音频文件成功
     *
     * @param [source] 下载得到的本地文件路径
     */
    private fun onDownloadComplete(source: String?) {
        // The loading indicator is dismissed whether or not the download produced a path; a null
        // or blank path ends the request quietly.
        CommUtil.dismissLoading()
        if (source.isNullOrBlank()) {
            return
        }
        requestAndPlay(source)
    }

    /**
     * 缓存进度
     *
     * @param [mp] 媒体播放对象
     * @param [percent] 缓存百分比
     */
    private fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        listener?.onBuffering(percent)
    }

    /**
     * 媒体准备完成后处理回调
     *
     * @param [mp] 媒体播放对象
     */
    @Suppress("DEPRECATION")
    private fun onPrepared(mp: MediaPlayer) {
        // The listener hears onPrepared before start is called.
        listener?.onPrepared()
        mediaPlayer?.start()
        if (visualizerEnabled) {
            try {
                // The visualizer attaches to this player's audio session with the largest capture
                // size and the maximum rate, and delivers waveform data only, since waveform is
                // true and fft false.
                val audioSessionId = mediaPlayer!!.audioSessionId
                visualizer = Visualizer(audioSessionId)
                visualizer?.run {
                    scalingMode = Visualizer.SCALING_MODE_NORMALIZED
                    captureSize = Visualizer.getCaptureSizeRange()[1]
                    setDataCaptureListener(
                        VisualizerDataListener(), Visualizer.getMaxCaptureRate(), true, false
                    )
                    enabled = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (trackProgress) {
            // The timer ticks immediately and then every second; ticks where the duration is not
            // positive are skipped, and any exception ends playback through the error path.
            progressDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS).compose(SchedulersTransformer())
                    .subscribe {
                        if (mediaPlayer != null) {
                            try {
                                val current = mediaPlayer!!.currentPosition
                                val total = mediaPlayer!!.duration
                                if (total > 0) {
                                    getListener()?.onProgress(current, total)
                                }
                            } catch (e: Exception) {
                                stopPlayback(false, true, e)
                            }
                        }
                    }
        }
    }

    /**
     * 播放完成
     *
     * @param [mp] 媒体播放对象
     */
    private fun onCompletion(mp: MediaPlayer) {
        stopPlayback(false, false, null)
    }

    /**
     * 播放失败
     */
    private fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not also invoke the
        // completion callback.
        stopPlayback(false, true, null)
        return true
    }

    /**
     * 播放频率监听
     */
    class VisualizerDataListener : Visualizer.OnDataCaptureListener {

        override fun onWaveFormDataCapture(
            visualizer: Visualizer, waveform: ByteArray, samplingRate: Int
        ) {
            // Each captured waveform is reduced to one integer amplitude for the listener.
            getListener()?.onWaveform(computeAmplitude(waveform).toInt())
        }

        override fun onFftDataCapture(
            visualizer: Visualizer, fft: ByteArray, samplingRate: Int
        ) {
        }

    }

    fun getMediaPlayer(): MediaPlayer? {
        return mediaPlayer
    }

    /**
     * Acts directly on the shared player; the listener gets no pause or resume callback.
     */
    fun setPaused(paused: Boolean) {
        if (paused) {
            mediaPlayer?.pause()
        } else {
            mediaPlayer?.start()
        }
    }

    fun getListener(): PlaybackListener? {
        return listener
    }

    /**
     * 获取当前播放的音频文件是否已缓存
     */
    fun isSourceReady(): Boolean {
        return currentSource != null && CacheManager.getInstance().isCached(currentSource)
    }

    /**
     * release notifies and drops the listener first; the player is then reset to idle and the
     * whole cache is cleared.
     */
    fun reset() {
        release()
        mediaPlayer?.reset()
        CacheManager.getInstance().clearCache()
    }

    /**
     * 计算振幅
     */
    fun computeAmplitude(data: ByteArray): Double {
        var maxAmplitude = 0
        // Reads index i+1 of every 32-byte step, adds 129 and wraps the result to a signed byte: a
        // sample of -2 gives 127 and an amplitude of 254, while 0 gives 129, which wraps to -127
        // and is ignored because the maximum starts at 0.
        for (i in 0 until data.size step 32) {
            val value = data[i + 1].plus(128).plus(1).toByte()
            val amplitude = (value * 2).toInt()
            if (amplitude > maxAmplitude) maxAmplitude = amplitude
        }
        return maxAmplitude.toDouble()
    }

}
