/*
 * Keeps one full-screen FrameLayout overlay on the current activity's decor view for global
 * animations, found by id and tag and created on demand; clear passes it to
 * StringParser.clearViews.
 */
package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvavex.base.R

object GlobalAnimManager {
    val instance get() = this

    private fun getOrCreateRootLayout(): FrameLayout? {
        val activity = AppHelper.getCurrentBaseActivity()
        // Returns null without a live current activity, so callers must handle having no overlay.
        if (activity == null || !activity.isAlive()) {
            return null
        }
        val existing = activity.window.decorView.findViewById<FrameLayout?>(R.id.globalAnimRootView)
        var layout: FrameLayout? = null
        // A view with the id but a different tag is not reused; a new overlay is added last,
        // drawing above it.
        if (existing == null || existing.getTag() != "globalAnimRootView") {
            layout = FrameLayout(activity)
            layout.setId(R.id.globalAnimRootView)
            layout.setTag("globalAnimRootView")
            (activity.window.decorView as ViewGroup).addView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            layout = existing
        }
        return layout
    }



    fun clear() {
        val rootLayout = getOrCreateRootLayout()
        // The lookup can itself create an empty overlay; clearing runs only once it is attached.
        if (rootLayout != null && rootLayout.isAttachedToWindow) {
            StringParser.clearViews(rootLayout)
        }
    }

}
