/*
 * Plays a frame-by-frame animation as a Drawable, with frames taken either from an animation-list
 * style XML resource or from every file in an assets folder. Loading fills the sections list and
 * decodes the first frame into firstBitmap. start() then shows frame 0, and each frame schedules
 * this drawable as a Runnable, so run() calls advanceFrame(), which picks the next index and calls
 * showFrame() again. playedTimes, reversing and running are shared between these steps and
 * setVisible(), while stop() or reset() cancel the pending callback. Frames must be loaded before
 * start(), which does nothing while frameCount is zero.
 */
package com.obvavex.base.view.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.obvavex.base.util.CommUtil
import org.xmlpull.v1.XmlPullParser
import unnamed.AppHelper
import unnamed.BackgroundTask
import unnamed.ImageUrlBuilder
import unnamed.NumberCompare

/**
 * 逐帧播放动画drawable
 */
class FrameDrawable(var totalTimes: Int, private var repeatDelay: Int, private var repeatReverse: Boolean)
    : Drawable(), Runnable, Animatable {

    /**
     * Decoded from the first section once loading ends; it sets the intrinsic size and is drawn
     * while currentBitmap is null.
     */
    private var firstBitmap: Bitmap? = null
    /**
     * Replaced on every showFrame(); null when a section has neither a resource id nor an asset
     * path.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Index into sections of the frame on screen; showFrame() only stores values within 0 until
     * frameCount.
     */
    private var currentFrame = 0
    /**
     * True while a next-frame callback is scheduled; the unscheduleSelf() override clears it.
     */
    private var running = false
    /**
     * Set by start() and cleared by stop() or a non-playing showFrame(); setVisible() only resumes
     * playback while it is true.
     */
    private var started = false
    private var listener: FrameListener? = null
    /**
     * Passes begun so far, the first counted by start(); each forward or backward wrap adds one.
     */
    private var playedTimes = 0
    /**
     * True while frames step backwards in repeatReverse mode.
     */
    private var reversing = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sections = mutableListOf<FrameSection>()

    private val frameCount
        get() = sections.size

    /**
     * With totalTimes 2, this turns true as soon as the second pass begins, so that pass plays to
     * its end and then stops.
     */
    private val isFinished
        get() = playedTimes >= totalTimes

    interface FrameListener {
        fun onLoaded(success: Boolean)
        fun onFinished()
    }

    /**
     * A frame is a drawable resource id when resourceId is above zero, otherwise an assets path;
     * children and repeatCount are used only while parsing a section in loadXmlRes().
     */
    class FrameSection(val resourceId: Int = 0, val duration: Int = 0) {
        var assetPath = ""
        var repeatCount = 0
        var children: MutableList<FrameSection>? = null

        fun addChild(section: FrameSection) {
            if (children == null) {
                children = mutableListOf()
            }
            children?.add(section)
        }
    }
    
    init {
        paint.isFilterBitmap = true
        paint.isDither = true
    }

    /**
     * An index outside the frames stops playback instead of throwing. When autoPlay is set, the
     * next advance is scheduled after the frame's duration, plus repeatDelay at the turning
     * points: the last frame, or frame 0 when reversing.
     */
    private fun showFrame(frameNo: Int, autoPlay: Boolean) {
        if (frameNo >= frameCount || frameNo < 0) {
            stop()
            return
        }
        currentFrame = frameNo
        if (frameCount > currentFrame) {
            val section = sections[currentFrame]
            // Bitmaps are decoded one frame at a time as each is shown, the final one included.
            currentBitmap = if (section.resourceId > 0) {
                AppHelper.getBitmapFromResource(section.resourceId)
            } else if (section.assetPath.isNotBlank()) {
                AppHelper.loadBitmap(section.assetPath)
            } else {
                null
            }
        }
        invalidateSelf()
        if (autoPlay) {
            running = true
            // When reversing, the wait is taken from the frame before this one (clamped to 0),
            // which is the frame shown next.
            var duration = sections[if (reversing) Math.max(frameNo - 1, 0) else frameNo].duration
            if (frameNo == 0 && reversing || frameNo == frameCount - 1) {
                duration += repeatDelay
            }
            scheduleSelf(this, SystemClock.uptimeMillis() + duration)
        } else {
            // Without autoPlay the drawable rests on this frame and counts as stopped.
            started = false
            unscheduleSelf(this)
        }
    }

    /**
     * 播放帧序列
     */
    private fun advanceFrame() {
        // Going backwards, stepping below frame 0 turns the direction and moves to frame 1, since
        // frame 0 was just shown.
        if (reversing) {
            var frameNo = currentFrame - 1
            // Once all passes have begun, reaching frame 0 ends playback: the listener is told and
            // the frame is shown without scheduling.
            val beforeFinished = isFinished && frameNo <= 0
            if (beforeFinished) {
                listener?.onFinished()
            } else if (frameNo < 0) {
                frameNo = 1
                playedTimes++
                reversing = false
            }
            showFrame(frameNo, !beforeFinished)
        } else {
            // Example with 3 frames, totalTimes 2 and no reverse: 0, 1, 2, then a wrap to 0 with
            // playedTimes 2, then 1, then 2 is shown with onFinished and nothing more is
            // scheduled.
            var frameNo = currentFrame + 1
            val beforeFinished = isFinished && frameNo >= frameCount - 1
            if (beforeFinished) {
                listener?.onFinished()
            } else if (frameNo >= frameCount) {
                // In reverse mode the wrap goes to the second-to-last frame so the last one is not
                // shown twice; with a single frame it stays at 0.
                frameNo = if (repeatReverse) Math.max(frameCount - 2, 0) else 0
                playedTimes++
                if (repeatReverse) {
                    reversing = true
                }
            }
            showFrame(frameNo, !beforeFinished)
        }
    }

    /**
     * Falls back to the first frame so something is drawn before the first showFrame() or when a
     * frame has no source.
     */
    override fun draw(canvas: Canvas) {
        currentBitmap?.let {
            canvas.drawBitmap(it, null, bounds, paint)
        } ?: firstBitmap?.let {
            canvas.drawBitmap(it, null, bounds, paint)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // Zero until a load has decoded the first frame.
        return firstBitmap?.height ?: 0
    }

    override fun getIntrinsicWidth(): Int {
        return firstBitmap?.width ?: 0
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun run() {
        advanceFrame()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Resumes or restarts playback when a started drawable becomes visible, and cancels the
     * pending frame whenever it is hidden or not started.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (visible && started) {
            if (restart || changed) {
                if (repeatReverse) {
                    if (restart) {
                        start()
                    } else if (!running && !reversing && currentFrame >= frameCount && !isFinished) {
                        reversing = true
                        showFrame(frameCount - 1, true)
                    } else if (!running && reversing && currentFrame < 0 && !isFinished) {
                        reversing = false
                        showFrame(0, true)
                    } else if (!running && currentFrame in 0 until frameCount) {
                        showFrame(currentFrame, true)
                    }
                } else {
                    // Without reverse mode, a restart or a paused drawable with passes left starts
                    // over from frame 0; otherwise the current frame is shown and scheduled again.
                    showFrame(if (restart || (!running && !isFinished) || currentFrame >= frameCount) 0 else currentFrame, true)
                }
            }
        } else {
            unscheduleSelf(this)
        }
        return changed
    }

    /**
     * Ignored while running or with no frames loaded; each accepted call starts a fresh run of
     * totalTimes passes from frame 0.
     */
    override fun start() {
        if (!running && frameCount > 0) {
            started = true
            reversing = false
            playedTimes = 0
            // The run begins as pass 1; with one frame and totalTimes 1, frame 0 is shown without
            // scheduling anything.
            playedTimes++
            showFrame(0, frameCount > 1 || !isFinished)
        }
    }

    /**
     * Setting playedTimes to totalTimes marks the run finished, so setVisible() does not resume
     * it; the bitmaps are left as they are.
     */
    override fun stop() {
        started = false
        currentFrame = 0
        reversing = false
        playedTimes = totalTimes
        unscheduleSelf(this)
    }

    /**
     * Every cancellation, whether from stop(), hiding or a non-playing showFrame(), also marks the
     * drawable as not running.
     */
    override fun unscheduleSelf(what: Runnable) {
        running = false
        super.unscheduleSelf(what)
    }

    /**
     * Stops and forgets all frames, so start() does nothing until another load.
     */
    fun reset() {
        stop()
        sections.clear()
    }

    /**
     * 从assets目录读取所有文件作为序列帧播放
     */
    fun loadAssetDir(dirPath: String, totalDuration: Int, listener: FrameListener) {
        // The listener is stored first so that onAssetsLoaded() and advanceFrame() can report to
        // it.
        this.listener = listener
        if (isRunning || frameCount > 0) reset()
        CommUtil.executeTask(AssetLoadTask(dirPath, totalDuration, this))
    }

    class AssetLoadTask(private val dirPath: String, private val totalDuration: Int, private val drawable: FrameDrawable) : BackgroundTask<Boolean> {

        /**
         * Returns true when listing succeeds, even for an empty or missing folder, and false when
         * it throws.
         */
        override fun doInBackground(): Boolean {
            val assets = AppHelper.context.resources.assets
            try {
                val fileNames = assets.list(dirPath)
                // Sorting by name length alone puts 9.png before 10.png, which suits numbered
                // files without leading zeros.
                if (fileNames != null && fileNames.size > 1) {
                    // 按长度排序
                    fileNames.sortWith(LengthComparator())
                }
                if (fileNames != null && fileNames.isNotEmpty()) {
                    val deletedNames = mutableListOf<String>()
                    // Each file covers an equal, integer-divided share of totalDuration.
                    val duration = totalDuration / fileNames.size
                    var i = 0
                    fileNames.forEach {
                        // Every kept frame lasts 50 ms, so a file is kept only when its start time
                        // has reached the time already covered by kept frames. Example: 3000 ms
                        // over 120 files gives 25 ms each; files 0, 2, 4 and so on are kept, 60
                        // frames filling 3000 ms. With totalDuration below the file count the
                        // share is 0 and only the first file is kept.
                        if (((i++) * duration) >= (50 * drawable.sections.size)) {
                            val section = FrameSection(0, 50)
                            section.assetPath = "$dirPath/$it"
                            drawable.sections.add(section)
                        } else {
                            deletedNames.add(it)
                        }
                    }
                    // Dropped files are only logged.
                    if (deletedNames.isNotEmpty()) {
                        CommUtil.logDebug("XFrameDrawable --->", "资源总数：${fileNames.size}, 无用资源总数：${deletedNames.size}, 待删除：\n${ImageUrlBuilder.join(deletedNames.toTypedArray(), "\n")}\n")
                    }
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onAssetsLoaded(loaded: Boolean) {
            CommUtil.logDebug("XFrameDrawable", "资源加载完毕，加载数量：${drawable.frameCount}")
            if (drawable.frameCount > 0) {
                // Decodes the first frame so the intrinsic size and the fallback draw work before
                // start().
                drawable.firstBitmap = AppHelper.loadBitmap(drawable.sections[0].assetPath)
                drawable.invalidateSelf()
            }
            // Called whether or not any frame was found; loaded reflects only whether listing
            // threw.
            drawable.listener?.onLoaded(loaded)
        }

        // 用以比较两个字符串的长度大小
        private class LengthComparator : Comparator<String> {
            override fun compare(o1: String, o2: String): Int {
                return compare(o1.length, o2.length)
            }
            // 升序
            private fun compare(x: Int, y: Int): Int {
                return NumberCompare.compare(x, y)
            }
        }
    }

    /**
     * 从xml资源文件读取序列帧资源
     */
    fun loadXmlRes(xmlRes: Int) {
        // Frames loaded before are dropped, playing or not.
        if (isRunning || frameCount > 0) {
            reset()
        }
        // Tags are read in document order: item tags outside a section become frames at once,
        // while item tags inside a section are held as its children until the section closes.
        val xml = AppHelper.context.resources.getXml(xmlRes)
        try {
            var eventType = xml.eventType
            var section: FrameSection? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (xml.name) {
                            "animation-list" -> {
                                for (i in 0 until xml.attributeCount) {
                                    when (xml.getAttributeName(i)) {
                                        "oneshot" -> {
                                            // 单次播放，无视
                                        }
                                    }
                                }
                            }
                            "item" -> {
                                var res = 0
                                var duration = 0
                                for (i in 0 until xml.attributeCount) {
                                    when (xml.getAttributeName(i)) {
                                        "drawable" -> {//drawable attribute name
                                            val d = xml.getAttributeValue(i)//get the drawable value
                                            // The attribute comes back as a reference made of one
                                            // leading character and a number; that character is
                                            // dropped and the rest parsed as the resource id.
                                            val sub = d.substring(1)
                                            res = Integer.parseInt(sub)//set drawable id
                                        }
                                        "duration" -> duration = xml.getAttributeIntValue(i, -1)//get the duration of drawable
                                    }
                                }
                                // An item without both a positive drawable id and a positive
                                // duration is skipped.
                                if (res > 0 && duration > 0) {
                                    if (section == null) {
                                        sections.add(FrameSection(res, duration))
                                    } else {
                                        section.addChild(FrameSection(res, duration))
                                    }
                                }
                            }
                            "section" -> {
                                // Opens a section whose items collect in it until its end tag; a
                                // section without a repeatCount attribute keeps 0 and its items
                                // are dropped.
                                section = FrameSection()
                                for (i in 0 until xml.attributeCount) {
                                    when (xml.getAttributeName(i)) {
                                        "repeatCount" -> section.repeatCount = xml.getAttributeIntValue(i, 1)
                                    }
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        when (xml.name) {
                            "section" -> {
                                section?.let {
                                    // Example: a section with repeatCount 3 and two items adds
                                    // those two frames three times, six frames in order.
                                    if (!it.children.isNullOrEmpty() && it.repeatCount > 0) {
                                        // 子项需要重复
                                        for (i in 0 until it.repeatCount) {
                                            sections.addAll(it.children!!)
                                        }
                                    }
                                    section = null//clear the section id
                                }
                            }
                        }
                    }
                }
                eventType = xml.next()
            }
        } catch (e: Exception) {
            // A parse error ends reading; frames read so far are kept and the parser is still
            // closed in finally.
            e.printStackTrace()
        } finally {
            xml.close()//release the resource
        }
        if (frameCount > 0) {
            // The first frame is decoded from its resource so the drawable has a size and
            // something to draw before start().
            firstBitmap = AppHelper.getBitmapFromResource(sections[0].resourceId)
            invalidateSelf()
        }
    }
}
