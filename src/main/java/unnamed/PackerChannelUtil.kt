/*
 * Reads the trailer backwards from the end of the installed APK file. It checks the magic first,
 * then reads the length, then the payload just before them, which it parses as Java properties.
 * Every mismatch or read error gives null instead of an exception.
 */
package unnamed

import android.content.Context
import java.io.RandomAccessFile
import java.io.StringReader
import java.util.Properties

/**
 * Reads the channel that the packer-ng tool writes into the zip comment at the end of the
 * installed APK: the comment ends with the properties text ("channel=<name>", UTF-8), its length
 * as two little-endian bytes, and the magic "!ZXK!".
 */
object PackerChannelUtil {

    private val MAGIC = "!ZXK!".toByteArray(Charsets.UTF_8)

    /**
     * The "channel" value written by the packer, or null when the APK carries none or cannot be
     * read.
     */
    fun getChannel(context: Context): String? {
        val apkPath = context.applicationInfo?.sourceDir ?: return null
        return try {
            RandomAccessFile(apkPath, "r").use { file ->
                val length = file.length()
                // A file too short to hold the magic and the two length bytes has no trailer.
                if (length < MAGIC.size + 2) return null
                val magic = ByteArray(MAGIC.size)
                file.seek(length - MAGIC.size)
                file.readFully(magic)
                if (!magic.contentEquals(MAGIC)) return null
                file.seek(length - MAGIC.size - 2)
                val low = file.read()
                val high = file.read()
                // Little-endian: reading 0x2A and then 0x01 gives 0x012A, a payload of 298 bytes.
                val payloadLength = (high shl 8) or low
                // A length of zero, or one reaching past the start of the file, cannot be a
                // payload.
                if (payloadLength <= 0 || payloadLength > length - MAGIC.size - 2) return null
                val payload = ByteArray(payloadLength)
                file.seek(length - MAGIC.size - 2 - payloadLength)
                file.readFully(payload)
                val properties = Properties()
                properties.load(StringReader(String(payload, Charsets.UTF_8)))
                properties.getProperty("channel")?.takeIf { it.isNotBlank() }
            }
        } catch (e: Exception) {
            null
        }
    }
}
