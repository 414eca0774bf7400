package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Helpers for the one player view that the episode pages share.
 */
object PlayerUtils {

    /**
     * Takes a (released) player view out of the page that held it, so the next page can add it to
     * its own container. A null view or one without a parent is left as it is.
     */
    fun releasePlayer(player: View?) {
        (player?.parent as? ViewGroup)?.removeView(player)
    }
}
