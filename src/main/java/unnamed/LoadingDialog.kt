/*
 * Extends BaseDialog, supplying the view through createView and answering its cancel questions
 * through the overrides. As a result, the cancelable field decides back-key dismissal on each show
 * call. released turns every later show into a no-op, so a late request cannot show the dialog
 * again.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A page's loading indicator: a spinner on a dark rounded panel. One instance serves a page: each
 * [show] says whether back may dismiss it this time; a touch outside never does. After [release]
 * (the page is going) it shows no more.
 */
class LoadingDialog(context: Context) : BaseDialog(context) {

    private var cancelable = false
    private var released = false

    fun show(cancelable: Boolean) {
        if (released) return
        this.cancelable = cancelable
        if (isShowing) {
            // When the dialog is already visible, only the back rule changes: a second show(false)
            // makes a spinner that back could dismiss stay up.
            setCancelable(cancelable)
        } else {
            show()
        }
    }

    /**
     * Dismisses the indicator for good.
     */
    fun release() {
        released = true
        dismiss()
    }

    override fun isCancelable(): Boolean = cancelable

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun createView(context: Context): View {
        // Sizes are dp times density: at density 3 the panel is 240 px square and the spinner 120
        // px.
        val density = context.resources.displayMetrics.density
        val panel = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(PANEL_COLOR)
            }
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt(), Gravity.CENTER)
            )
        }
        return FrameLayout(context).apply {
            addView(panel, FrameLayout.LayoutParams((80 * density).toInt(), (80 * density).toInt(), Gravity.CENTER))
        }
    }

    private companion object {
        /** Black at 60 % opacity. */
        const val PANEL_COLOR = 0x99000000.toInt()
    }
}
