/*
 * A stateless BitmapDecoder that passes its string to BitmapFactory.decodeFile as a file path.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object FilePathBitmapDecoder : BitmapDecoder<String>() {

    override fun decodeBitmap(data: String, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }
}
