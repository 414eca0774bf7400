package com.obvavex.main.player

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * Controller of the full-screen episode player. It has no layout of its own: its control
 * components (TikTokView, added per page with addControlComponent) draw the controls, and it hands
 * every progress tick on to [onProgressChanged].
 */
open class TikTokController(context: Context) : BaseVideoController(context) {

    override fun getLayoutId(): Int = 0

    /**
     * Episodes play on any network: there is no component here to show the library's
     * mobile-network warning, which would otherwise stop playback before it starts.
     */
    override fun showNetWarning(): Boolean = false

    /**
     * Called on every progress tick of the playing video (about once a second), after the control
     * components have received it.
     */
    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        onProgressChanged(duration, position)
    }

    /**
     * Hook for the page that owns the player: duration and position in milliseconds. The controller
     * itself has nothing to show for it.
     */
    open fun onProgressChanged(duration: Int, position: Int) {
    }
}
