/*
 * Decides whether an audio source plays from local storage and empties the audio download folder;
 * one shared instance is reached through getInstance.
 */
package unnamed

import com.obvavex.base.util.file.FileUtil
import java.io.File

/**
 * The local copies of remote audio that MediaManager plays. A remote source is downloaded once
 * into the "audio" download folder (see FileUtil.downloadFile) and played from there.
 */
class CacheManager private constructor() {

    /**
     * Whether [source] can be played without a download: a local file that exists, or a remote
     * source whose download is in the cache.
     */
    fun isCached(source: String?): Boolean {
        // Null or blank is never playable.
        if (source.isNullOrBlank()) {
            return false
        }
        // Assets ship inside the APK, so they count as present without a file check.
        if (source.startsWith("assets://")) {
            return true
        }
        // A non-remote source is a path, perhaps with a file scheme that stripFileScheme removes
        // before the file check.
        if (!ImageUrlBuilder.isRemoteUrl(source)) {
            return File(FileUtil.stripFileScheme(source)).isFile
        }
        // The cache is keyed by the last path segment, so ".../a/song.mp3" and ".../b/song.mp3"
        // map to the same cached file.
        val name = source.substringAfterLast('/')
        return FileUtil.getDownloadFile(name, AUDIO_FOLDER)?.isFile == true
    }

    /**
     * Deletes every downloaded audio file.
     */
    fun clearCache() {
        // A missing folder or a failed listing deletes nothing.
        FileUtil.getExternalDir(AUDIO_FOLDER)?.listFiles()?.forEach { FileOps.delete(it) }
    }

    companion object {

        /** The download folder of MediaManager's audio. */
        private const val AUDIO_FOLDER = "audio"

        private val sharedInstance = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = sharedInstance
    }
}
