/*
 * Decodes a bitmap of type T in RGB_565, reading the source through the subclass's decodeBitmap.
 * When both target sizes are positive, it reads the bounds first and then decodes at a reduced
 * sample size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal abstract class BitmapDecoder<T> {
    /**
     * 内存优化加载bitmap
     */
    fun decodeSampled(data: T, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = width > 0 && height > 0
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        // When only the bounds are requested, BitmapFactory returns null here and fills just
        // outWidth and outHeight, so this first result is then discarded.
        var bitmap = decodeBitmap(data, options)
        if (options.inJustDecodeBounds) {
            options.inSampleSize = BitmapSampler.instance.calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            bitmap = decodeBitmap(data, options)
        }
        return bitmap
    }

    abstract fun decodeBitmap(data: T, ops: BitmapFactory.Options): Bitmap?
}
