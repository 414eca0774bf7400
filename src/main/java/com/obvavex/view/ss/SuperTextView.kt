/*
 * Text view configured by a SuperHelper. Changes to selection, background level, drawable level,
 * normal color and disabled state are all routed to the helper. When the helper allows focus, the
 * view reports itself focused and marks itself selected whenever non-blank text is set.
 */
package com.obvavex.view.ss

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SuperTextView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0,
    override val helper: SuperHelper? = SuperHelper()
) : AppCompatTextView(context, attrs, defStyle), SuperHelper.Host {

    init {
        helper?.initialize(this, attrs)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)

        // Selection is posted, so it runs later on the UI thread. It then goes through setSelected
        // below, which notifies the helper only if the state actually flips.
        if (helper?.isFocusAllowed() == true && !text.isNullOrBlank()) post { isSelected = true }
    }

    /**
     * Reports focus whenever the helper allows it, even if the view lacks real input focus.
     */
    override fun isFocused() = super.isFocused() || helper?.isFocusAllowed() == true

    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            super.setSelected(selected)
            helper?.onSelectedChanged(selected)
        }
    }

    /**
     * A disabled view takes no taps and is dimmed.
     */
    var isSuperDisable: Boolean
        get() = helper?.isSuperDisable == true
        set(value) {
            // With no helper the value is dropped, and the getter then reads false.
            helper?.isSuperDisable = value
        }

    fun setColorNormal(color: Int) {
        helper?.setColorNormal(color)
    }

    fun setBgLevel(level: Int) {
        helper?.setBgLevel(level)
    }

    fun setTextDrawableLevel(level: Int) {
        helper?.setTextDrawableLevel(level)
    }
}
