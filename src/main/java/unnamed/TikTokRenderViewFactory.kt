/*
 * Supplies the episode pager's render views: each is a texture view wrapped in a proxy that
 * forwards drawing, rotation and release, and picks the scale type from the video's shape every
 * time the size or the requested type changes.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * Render views for the full-screen episode pager: a portrait video (taller than wide) always fills
 * the page, cropped at the edges; any other video keeps the scale type the player asks for.
 */
class TikTokRenderViewFactory : RenderViewFactory() {

    companion object {
        fun create(): TikTokRenderViewFactory = TikTokRenderViewFactory()
    }

    override fun createRenderView(context: Context): IRenderView {
        return TikTokRenderView(TextureRenderView(context))
    }

    /**
     * Draws through the library's texture view; only the scale type is decided here.
     */
    private class TikTokRenderView(private val proxy: IRenderView) : IRenderView {

        /**
         * The scale type the player set (setScreenScaleType), used for landscape videos.
         */
        private var requestedScaleType = BaseVideoView.SCREEN_SCALE_DEFAULT

        /**
         * False until a non-zero size arrives, so the requested scale type applies at first.
         */
        private var portrait = false

        override fun attachToPlayer(player: AbstractPlayer) {
            proxy.attachToPlayer(player)
        }

        override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            // A size of 0 comes before the first frame is known and changes nothing.
            if (videoWidth > 0 && videoHeight > 0) {
                proxy.setVideoSize(videoWidth, videoHeight)
                // Example: 1080 wide by 1920 high is portrait and gets center crop; 1920 by 1080,
                // or a square, keeps the requested type.
                portrait = videoHeight > videoWidth
                applyScaleType()
            }
        }

        override fun setVideoRotation(degree: Int) {
            proxy.setVideoRotation(degree)
        }

        override fun setScaleType(scaleType: Int) {
            // Kept even while a portrait video overrides it, so it takes effect again if a later
            // size is landscape.
            requestedScaleType = scaleType
            applyScaleType()
        }

        private fun applyScaleType() {
            // Called from both setters, so whichever arrives last, the proxy ends up with the type
            // for the current shape.
            proxy.setScaleType(if (portrait) BaseVideoView.SCREEN_SCALE_CENTER_CROP else requestedScaleType)
        }

        override fun getView(): View = proxy.view

        override fun doScreenShot(): Bitmap? = proxy.doScreenShot()

        override fun release() {
            proxy.release()
        }
    }
}
