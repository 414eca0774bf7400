/*
 * Horizontal mirroring of bitmaps through a scaling matrix.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

/** Bitmap transforms applied before an image is saved. */
object BitmapTransformer {

    val instance get() = this

    /**
     * A new bitmap holding [source] flipped left to right, of the same size; [source] is left as
     * it is.
     */
    fun mirror(source: Bitmap): Bitmap {
        val matrix = Matrix()
        // A scale of -1 on x mirrors around the left edge; createBitmap shifts the result back so
        // it starts at zero.
        matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
