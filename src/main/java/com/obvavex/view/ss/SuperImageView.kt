/*
 * Image view that gives a SuperHelper its attributes when constructed, and tells the helper each
 * time its selected state really changes.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SuperImageView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : AppCompatImageView(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }

    override fun setSelected(selected: Boolean) {
        // Setting the same value again returns early, so the helper is never told twice about one
        // state.
        if (isSelected != selected) {
            super.setSelected(selected)
            helper?.onSelectedChanged(selected)
        }
    }
}
