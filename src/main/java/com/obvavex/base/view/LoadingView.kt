/*
 * Centres one indeterminate ProgressBar in a FrameLayout built in code; hide() removes it, and
 * nothing here brings it back.
 */
package com.obvavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner shown while something loads; [hide] takes it away once the content is there.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context).apply { isIndeterminate = true }

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Removes the spinner from the layout.
     */
    fun hide() {
        progressBar.visibility = View.GONE
        // Hiding the container as well, not just the spinner, gives up its layout space so
        // neighbouring content can take the room.
        visibility = View.GONE
    }
}
