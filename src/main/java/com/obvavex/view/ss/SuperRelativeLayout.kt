/*
 * RelativeLayout that lets a SuperHelper set it up from its XML attributes. When the helper
 * supplies a positive aspect ratio, the height is derived from the width.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SuperRelativeLayout @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : RelativeLayout(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 为布局加上宽高比
        helper?.aspectRatio?.let {
            // With a ratio of 0.75, a width of 900 becomes an exact height of 1200. The incoming
            // height spec is ignored. A null, zero or negative ratio keeps the standard
            // measurement.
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
}
