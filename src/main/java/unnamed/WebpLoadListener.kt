/*
 * Glide listener that, once a WebpDrawable is ready, applies the chosen loop count and computes
 * its duration through WebpImageLoader.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class WebpLoadListener(private val loop: Int) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // A drawable that is not a WebpDrawable (no animated WebP decoder here) shows as it is.
        if (resource !is WebpDrawable) return false
        WebpImageLoader.setLoopCount(resource, loop)
        //总时长 = 播放一次的总时长
        WebpImageLoader.getDuration(resource)
        // Returning false lets Glide put the drawable on the target itself; returning false on
        // failure likewise leaves Glide's own error handling in place.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
