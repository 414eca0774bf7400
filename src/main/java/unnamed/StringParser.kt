/*
 * Empties a container of views, clearing each child's animation before removing it.
 */
package unnamed

import android.view.ViewGroup

/**
 * Clears overlay containers (used by GlobalAnimManager for its animation layer).
 */
object StringParser {

    /**
     * Stops the animations of [container]'s children and removes them all.
     */
    fun clearViews(container: ViewGroup) {
        // Animations are cleared while the children are still attached.
        for (i in 0 until container.childCount) {
            container.getChildAt(i).clearAnimation()
        }
        container.removeAllViews()
    }
}
