/*
 * Reads the display size in pixels from the context's resources, and prepares views to be moved
 * into a new container.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Screen sizes, and fitting views to the screen.
 */
object ScreenUtil {

    /**
     * Width of the display in pixels.
     */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Height of the display in pixels, without the system bars.
     */
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Readies a full-screen view (such as a splash ad) for a new container: takes it out of the
     * parent it may still have and makes it fill whatever it is added to.
     */
    fun adaptView(view: View?) {
        if (view == null) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        // The view was detached first, because adding a view that still has a parent throws; these
        // params make it fill the next container in both directions.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
