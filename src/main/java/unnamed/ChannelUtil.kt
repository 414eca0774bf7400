/*
 * Scans the installed APK as a zip for a channel marker entry and returns the name after the
 * prefix.
 */
package unnamed

import android.content.Context
import java.util.zip.ZipFile

/**
 * Reads the channel that multi-channel packaging writes into the installed APK as an empty entry
 * named "META-INF/channel_<name>" (the APK signature does not cover META-INF, so each channel's
 * copy keeps the same signature).
 */
object ChannelUtil {

    private const val ENTRY_PREFIX = "META-INF/channel_"

    /**
     * The <name> of the first such entry, or "" when the APK has none or cannot be read.
     */
    fun getDefaultChannel(context: Context): String {
        // Without application info there is no APK to read, so the answer is blank.
        val apkPath = context.applicationInfo?.sourceDir ?: return ""
        return try {
            // use closes the zip also on the early return from inside the loop.
            ZipFile(apkPath).use { zip ->
                val entries = zip.entries()
                while (entries.hasMoreElements()) {
                    val name = entries.nextElement().name
                    // The length check skips an entry named exactly the prefix;
                    // "META-INF/channel_abc" gives "abc". Entries are read in zip order, so with
                    // several markers the first listed wins.
                    if (name.startsWith(ENTRY_PREFIX) && name.length > ENTRY_PREFIX.length) {
                        return name.substring(ENTRY_PREFIX.length)
                    }
                }
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }
}
