/*
 * Draws four tilted elliptical orbits sized from the screen, with a planet bitmap that moves along
 * each one. init builds each orbit path and its PathMeasure and length, then sets up an endless
 * linear animator whose updates turn its 0..1 value into one path fraction per planet in offsets.
 * onDraw turns those fractions into points with getPosTan and draws the orbits and planets.
 * setStarted starts or cancels the animator, and while it is stopped planet 0 is hidden and the
 * others stay at their last offsets.
 */
package com.obvavex.base.view.sky

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.obvavex.base.R
import kotlin.random.Random
import unnamed.AppHelper
import unnamed.ColorParser

class PlanetRotateView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, set, defStyleAttr) {
    private var started: Boolean = false
    private val bitmapSrcRect = Rect(0, 0, 0, 0)
    private val bitmapDstRect = RectF(0f, 0f, 0f, 0f)
    private val animator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * One stroke color per orbit, picked by the same index, in one hue with alpha falling from the
     * inner orbit to the outer one.
     */
    private val colors: Array<Int> =
        arrayOf(ColorParser.parseColor("#99784DF5"), ColorParser.parseColor("#73784DF5"),
            ColorParser.parseColor("#59784DF5"), ColorParser.parseColor("#33784DF5"))

    private val strokeWidths: Array<Float> = arrayOf(0f, 0f, 0f, 0f)
    private val pathMeasures: Array<PathMeasure> = arrayOf(PathMeasure(), PathMeasure(), PathMeasure(), PathMeasure())
    private val orbitPaths: Array<Path> = arrayOf(Path(), Path(), Path(), Path())
    private val pathLengths: Array<Float> = arrayOf(0f, 0f, 0f, 0f)

    /**
     * These set each planet's starting point on its path, not its rate: every offset falls at the
     * same pace as the animator value.
     */
    private val speeds: Array<Float> = arrayOf(0.7f, 0.3f, 0.8f, 0.1f)
    private val offsets = arrayOf(0f, 0f, 0f, 0f)
    private val positions: Array<FloatArray> = arrayOf(FloatArray(2), FloatArray(2), FloatArray(2), FloatArray(2))
    private val planetBitmaps: Array<Bitmap> = arrayOf(
        AppHelper.getBitmapFromResource(R.mipmap.ic_planet_0),
        AppHelper.getBitmapFromResource(R.mipmap.ic_planet_1),
        AppHelper.getBitmapFromResource(R.mipmap.ic_planet_2),
        AppHelper.getBitmapFromResource(R.mipmap.ic_transparency)
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val screenWidth: Int = AppHelper.getScreenWidth()
        val screenHeight = AppHelper.getScreenHeight()
        // The value is an Int pixel count; it serves as the stroke width of the first two orbits,
        // half of it for the other two, and as a margin and downward shift.
        val dp5 = AppHelper.dpToPx(10f)
        // Orbit 0 fits inside the screen, with a 2 * dp5 narrower width and an aspect of 2.2:1,
        // starting 3 * dp5 from the left edge and centered vertically.
        var width = screenWidth - (dp5 * 2)
        var height = width / 2.2f
        var left = dp5 * 3f
        var top = (screenHeight - height) / 2f
        var right = left + (width / 2)
        initOrbit(
            0,
            left,
            top,
            dp5,
            width,
            height.toInt(),
            -30f,
            right,
            top + height / 2
        )

        // Orbits 1–3 are wider than the screen and centered on it, so left goes negative: for a
        // 1080 px screen this orbit is 1620 px wide with left = -270.
        width = (screenWidth * 1.5f).toInt()
        height = width / 2f
        left = (screenWidth - width) / 2f
        top = (screenHeight - height) / 2f + dp5
        right = left + width / 2
        initOrbit(
            1,
            left,
            top,
            dp5,
            width,
            height.toInt(),
            -25f,
            right,
            top + height / 2
        )

        width = screenWidth * 2
        height = width / 1.8f
        left = (screenWidth - width) / 2f
        top = (screenHeight - height) / 2f + dp5
        right = left + width / 2
        initOrbit(
            2,
            left,
            top,
            dp5 / 2,
            width,
            height.toInt(),
            -25f,
            right,
            top + height / 2
        )

        width = (screenWidth * 2.5f).toInt()
        height = width / 1.5f
        left = (screenWidth - width) / 2f
        top = (screenHeight - height) / 2f + dp5
        right = left + width / 2
        initOrbit(
            3,
            left,
            top,
            dp5 / 2,
            width,
            height.toInt(),
            -20f,
            right,
            top + height / 2
        )

        // The cycle length in milliseconds is twice the inner orbit's length in pixels, so a 2000
        // px path gives a 4000 ms loop.
        var durationTime = pathLengths[0] * 2
        animator.duration = durationTime.toLong()

        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE

        animator.addUpdateListener { _valueAnimator ->
            val number = _valueAnimator.animatedValue as Float
            var index = 0
            speeds.forEach {
                // Subtracts the animator value from the planet's start and wraps the result into
                // 0..1: for start 0.7, value 0.2 gives 0.5 and value 0.9 gives 0.8, so planets
                // move backward along their paths.
                offsets[index++] = if (number > it) 1 + it - number else it - number
            }
            invalidate()
        }
    }


    /**
     * 初始化星球及其轨道
     *
     * @param index        星球序号
     * @param width,height 外接矩形宽高
     * @param left,top     外接矩形左，上边缘
     * @param degree       将Path旋转这么多度
     */
    private fun initOrbit(
        index: Int,
        left: Float,
        top: Float,
        strokeWidth: Int,
        width: Int,
        height: Int,
        degree: Float,
        rotateCenterX: Float,
        rotateCenterY: Float
    ) {
        //保存轨道宽度，后面Canvas.drawPath()作为参数使用。
        strokeWidths[index] = strokeWidth.toFloat()
        // 根据传入的外接矩阵绘制轨道.
        val orbitPath: Path = orbitPaths[index]
        orbitPath.moveTo(left, top)
        orbitPath.addArc(RectF(left, top, (width + left), (height + top)), 0f, 360f)

        // Path旋转相应的角度.
        val matrix = Matrix()
        // The callers pass the ellipse's center as the pivot, so the orbit tilts in place instead
        // of swinging around a corner.
        matrix.setRotate(degree, rotateCenterX, rotateCenterY)
        orbitPath.transform(matrix)

        // 保存PathMeasure对象，后面用于动态获取星球xy坐标。
        val pathMeasure: PathMeasure = pathMeasures[index]
        // The path is measured as closed, and its total length lets an offset fraction be turned
        // into a distance along it.
        pathMeasure.setPath(orbitPath, true)
        pathLengths[index] = pathMeasure.length
    }


    fun getTimeLeft(): Long {
        // Play time within the current loop, since the animator repeats without end.
        val playTime: Long = animator.currentPlayTime % animator.duration
        // Returns a random value from 0 up to, but not including, the time left in the current
        // loop.
        return Random.nextLong(animator.duration - playTime)
    }

    fun setStarted(started: Boolean) {
        this.started = started
        // Cancel leaves offsets at their last values, so the stopped drawing keeps planets where
        // they were.
        if (started) animator.start() else animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Style and shader are reset on each frame because the same paint is shared by orbits and
        // bitmaps.
        paint.style = Paint.Style.STROKE
        paint.shader = null
        if (animator.isRunning) {
            var index = 0
            strokeWidths.forEach {
                //绘制轨道
                paint.color = colors[index]
                paint.strokeWidth = it
                canvas.drawPath(orbitPaths[index], paint)

                //计算星球的当前坐标
                val position: FloatArray = positions[index]
                val bitmap = planetBitmaps[index]
                // The fraction times the path length gives the distance along the orbit, and the
                // point at that distance is written into position.
                pathMeasures[index].getPosTan(offsets[index] * pathLengths[index], position, null)
                bitmapSrcRect.set(0, 0, bitmap.width, bitmap.height)
                // The destination is a square centered on the point, with a side equal to the
                // bitmap's width; the height is not used.
                bitmapDstRect.set(
                    position[0] - (bitmap.width) / 2f,
                    position[1] - (bitmap.width) / 2f,
                    position[0] + (bitmap.width) / 2f,
                    position[1] + (bitmap.width) / 2f
                )
                // Opaque white keeps the orbit color's alpha from fading the bitmap.
                paint.color = Color.WHITE
                canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapDstRect, paint)
                index++
            }
        } else {
            var index = 0
            strokeWidths.forEach {
                //绘制轨道
                paint.color = colors[index]
                paint.strokeWidth = it
                canvas.drawPath(orbitPaths[index], paint)

                // While stopped, planet 0 is not drawn and only its orbit appears.
                if (index != 0) {
                    //计算星球的当前坐标
                    val position: FloatArray = positions[index]
                    val bitmap = planetBitmaps[index]
                    pathMeasures[index].getPosTan(offsets[index] * pathLengths[index], position, null)
                    bitmapSrcRect.set(0, 0, bitmap.width, bitmap.height)
                    bitmapDstRect.set(
                        position[0] - (bitmap.width) / 2f,
                        position[1] - (bitmap.width) / 2f,
                        position[0] + (bitmap.width) / 2f,
                        position[1] + (bitmap.width) / 2f
                    )
                    paint.color = Color.WHITE
                    canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapDstRect, paint)
                }
                index++
            }
        }
    }

}
