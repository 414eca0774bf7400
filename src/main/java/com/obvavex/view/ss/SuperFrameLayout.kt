/*
 * FrameLayout that hands itself and its XML attributes to a SuperHelper, and forwards border color
 * changes to it. When the helper gives a positive aspect ratio, the layout's height is fixed at
 * its width divided by that ratio.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SuperFrameLayout @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : FrameLayout(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 为布局加上宽高比
        helper?.aspectRatio?.let {
            // A null, zero or negative ratio falls through to normal measuring. With a ratio set,
            // the parent's height spec is ignored: for example, a width of 1080 with a ratio of
            // 1.5 gives an exact height of 720.
            if (it > 0f) {
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        (MeasureSpec.getSize(widthMeasureSpec) / it).toInt(),
                        MeasureSpec.EXACTLY
                    )
                )

                return
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setBorderColor(color: Int) {
        helper?.setBorderColor(color)
    }
}
