/*
 * Picks a power-of-two decode sample size that keeps the decoded image at least as large as the
 * requested size.
 */
package unnamed

import android.graphics.BitmapFactory

object BitmapSampler {
    val instance get() = this

    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // 源图片的高度和宽度
        val (height: Int, width: Int) = options.outHeight to(options.outWidth)
        var inSampleSize = 1
        if (reqHeight > 0 && reqWidth > 0) {
            if (height > reqHeight || width > reqWidth) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2
                // 计算最大的inSampleSize值，该值是2的幂，并且保持高和宽均大于所需高和宽。
                while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth
                ) {
                    // Example: 4000x3000 source, 1000x750 request: halves are 2000x1500, doubling
                    // goes 1, 2, 4, then stops since 375 < 750, so 4 is returned.
                    inSampleSize *= 2
                }
            }
        }
        return inSampleSize
    }
}
