package unnamed

import android.graphics.Path

object PathHolder {
    // Shared, reusable Path instance
    private val path = Path()

    /**
     * Every caller gets the same mutable Path, so any state left by one caller is seen by the
     * next.
     */
    @JvmStatic
    fun sharedPath(): Path = path
}
