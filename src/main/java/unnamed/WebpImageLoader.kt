/*
 * Loads a drawable resource into an ImageView with Glide for the current activity, applying
 * CenterInside to bitmaps and animated WebP frames and skipping the memory cache. WebpLoadListener
 * receives the result and calls back here to set the loop count and compute one play's duration.
 * The duration is read by reflection through the WebpDrawable's private state, its frame loader
 * and that loader's decoder, summing each frame's delay.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.load.resource.bitmap.CenterInside
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

object WebpImageLoader {

    fun loadInto(imageView: ImageView, resId: Int, loop: Int) {
        val bitmapTransform = CenterInside()
        val webpTransform = WebpDrawableTransformation(bitmapTransform)
        // Without a current base activity nothing is loaded and the view keeps its content.
        val currentActivity = AppHelper.getCurrentBaseActivity() ?: return
        // skipMemoryCache(true) makes each call decode again instead of reusing a cached drawable,
        // so the listener's loop count applies to a fresh instance.
        Glide.with(currentActivity)
            .load(resId)
            .listener(WebpLoadListener(loop))
            .optionalTransform(bitmapTransform)
            .optionalTransform(WebpDrawable::class.java, webpTransform)
            .skipMemoryCache(true)
            .into(imageView)
    }


    fun getDuration(drawable: Drawable): Int {
        return computeDuration(drawable )
    }


    fun setLoopCount(drawable: WebpDrawable, loop: Int) {
        applyLoopCount(drawable, loop)
    }

    private fun computeDuration(drawable: Drawable): Int {
        // The cast is outside the try and the catches below do not cover ClassCastException, so
        // callers must pass a WebpDrawable.
        val webpDrawable = drawable as WebpDrawable
        try {
            //1、获取WebpDrawable -> frameLoaderState -> frameLoader
            val frameLoaderStateField = WebpDrawable::class.java.getDeclaredField("state")
            frameLoaderStateField.isAccessible = true
            val frameLoaderField =
                Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable\$WebpState")
                    .getDeclaredField("frameLoader")
            frameLoaderField.isAccessible = true
            val frameCacheStrategy = WebpFrameLoader.FRAME_CACHE_STRATEGY

            //2、获取Glide的WebpDecoder
            val gifDecoderField: Field =
                WebpFrameLoader::class.java.getDeclaredField("webpDecoder")
            gifDecoderField.isAccessible = true
            // Walks drawable.state, then its frameLoader, then that loader's webpDecoder; a
            // renamed field inside the Glide WebP library ends in the NoSuchFieldException branch.
            val gifDecoder: Any =
                gifDecoderField.get(frameLoaderField.get(frameLoaderStateField.get(drawable)))

            //3、获取每帧时长
            val getDelayMethod = GifDecoder::class.java.getDeclaredMethod("getDelay", Int::class.java)
            getDelayMethod.isAccessible = true
            val frameCount = webpDrawable.frameCount
            var duration = 0
            // Indices run from 0 until the frame count, and zero frames give 0. Delays of 40, 40
            // and 40 sum to 120.
            for (index in 0..<frameCount) {
                duration += getDelayMethod.invoke(gifDecoder, index ) as Int
            }
            return duration
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // Every caught reflection failure is printed and reported as 0, the same result as zero
        // frames.
        return 0
    }


    /**
     * Sets how many times the animation repeats through WebpDrawable's loopCount property.
     */
    private fun applyLoopCount(drawable: WebpDrawable, loop: Int) {
        drawable.loopCount = loop
    }
}
