/*
 * LinearLayout that lets a SuperHelper set it up from its XML attributes. A positive aspect ratio
 * from the helper makes the height follow the measured width.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SuperLinearLayout @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : LinearLayout(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 为布局加上宽高比
        helper?.aspectRatio?.let {
            // The height becomes exactly the width divided by the ratio, and the parent's height
            // spec is dropped. For example, a width of 600 with a ratio of 2 gives 300. A missing
            // or non-positive ratio uses the normal measure.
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
