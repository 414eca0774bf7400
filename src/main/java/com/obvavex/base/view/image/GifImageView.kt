/*
 * Loads a GIF through Glide into a CustomTarget and keeps it stopped on its first frame, then runs
 * counted plays on it. A play asked for before the load finishes is parked in pendingPlay.
 * onResourceReady then starts it, or onLoadFailed answers it with start and end. While a play
 * runs, progress is worked out on each invalidateDrawable call from the GIF. The end comes from
 * the drawable's animation callback or from detaching the view; finishPlay reports it once, and
 * stopPlay drops it without a report.
 */
package com.obvavex.base.view.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Plays a GIF a given number of times. [setGifResource] loads the GIF and shows its first frame;
 * [playGif] plays it and reports start, progress (0 to 1 over all the plays) and end. If the GIF
 * cannot be loaded, a pending play reports start and end at once, so callers restore their views.
 */
class GifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface AnimationCallback {
        fun onStart()

        fun onEnd()

        /**
         * [progress] goes from 0 to 1 over all the plays.
         */
        fun onProgress(progress: Float)
    }

    @DrawableRes
    private var gifResId = 0
    /**
     * Non-null from a successful load until Glide clears the target; playGif uses it to decide
     * whether to play now or wait.
     */
    private var gif: GifDrawable? = null
    private var loadFailed = false
    /**
     * The count and callback of a play asked for before the GIF loaded; a newer request overwrites
     * an older one.
     */
    private var pendingPlay: Pair<Int, AnimationCallback?>? = null

    /** The play in progress: how often, who hears it, and how far it got. */
    private var times = 1
    private var callback: AnimationCallback? = null
    private var loop = 0
    private var lastFrame = -1
    private var playing = false

    private val gifCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            finishPlay()
        }
    }

    /**
     * Loads the GIF [resId] and shows its first frame; a later [playGif] plays it.
     */
    fun setGifResource(@DrawableRes resId: Int) {
        // A repeat call for the same GIF is ignored while the GIF is loaded, or still loading with
        // a play waiting, so that load is not restarted.
        if (resId == gifResId && (gif != null || pendingPlay != null)) {
            return
        }
        stopPlay()
        gifResId = resId
        gif = null
        loadFailed = false
        Glide.with(this).asGif().load(resId).into(object : CustomTarget<GifDrawable>() {
            override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                // A late result for a GIF that has since been replaced is dropped, because
                // gifResId now names another resource.
                if (resId != gifResId) {
                    return
                }
                // Stopped so the view shows a still first frame until playGif starts it.
                resource.stop()
                gif = resource
                setImageDrawable(resource)
                pendingPlay?.let { (times, callback) ->
                    pendingPlay = null
                    playGif(times, callback)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (resId != gifResId) {
                    return
                }
                loadFailed = true
                pendingPlay?.let { (_, callback) ->
                    pendingPlay = null
                    callback?.onStart()
                    callback?.onEnd()
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // The image is swapped out only while the view still shows this GIF, so a drawable
                // set since then is left alone.
                if (gif != null && drawable === gif) {
                    setImageDrawable(placeholder)
                }
                gif = null
            }
        })
    }

    /**
     * Plays the GIF [times] times from its first frame; plays only once the GIF has loaded.
     */
    fun playGif(times: Int, callback: AnimationCallback?) {
        val drawable = gif
        if (drawable == null) {
            if (loadFailed || gifResId == 0) {
                callback?.onStart()
                callback?.onEnd()
            } else {
                pendingPlay = times to callback
            }
            return
        }
        stopPlay()
        // A count of 0 or less counts as one play; setLoopCount makes the GIF stop after that many
        // loops, which fires onAnimationEnd and so finishPlay.
        this.times = times.coerceAtLeast(1)
        this.callback = callback
        loop = 0
        lastFrame = -1
        playing = true
        drawable.setLoopCount(this.times)
        drawable.registerAnimationCallback(gifCallback)
        callback?.onStart()
        drawable.startFromFirstFrame()
    }

    override fun invalidateDrawable(dr: Drawable) {
        super.invalidateDrawable(dr)
        val drawable = gif
        if (!playing || dr !== drawable) {
            return
        }
        // Each new frame redraws the GIF; a frame index lower than the last one starts a new play.
        val frame = drawable.frameIndex
        // For a 10-frame GIF played 2 times, frame 0 after frame 9 raises loop to 1, and frame 4
        // then gives (1*10+4+1)/(2*10) = 0.75.
        if (frame < lastFrame) {
            loop++
        }
        lastFrame = frame
        // Kept at 1 or more so the division never has a zero frame count.
        val frameCount = drawable.frameCount.coerceAtLeast(1)
        val progress = (loop * frameCount + frame + 1).toFloat() / (times * frameCount)
        callback?.onProgress(progress.coerceIn(0f, 1f))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A row scrolled away ends its animation, so the caller's views come back.
        if (playing) {
            gif?.stop()
            finishPlay()
        }
    }

    private fun finishPlay() {
        if (!playing) {
            return
        }
        playing = false
        gif?.unregisterAnimationCallback(gifCallback)
        val finished = callback
        callback = null
        // Reports 1 before the end, so listeners reach full progress even when a detach cut the
        // play short.
        finished?.onProgress(1f)
        finished?.onEnd()
    }

    /**
     * Stops a play in progress without reporting its end.
     */
    private fun stopPlay() {
        pendingPlay = null
        if (playing) {
            playing = false
            gif?.unregisterAnimationCallback(gifCallback)
            gif?.stop()
            callback = null
        }
    }
}
