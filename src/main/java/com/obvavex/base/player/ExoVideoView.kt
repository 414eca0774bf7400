/*
 * A caching player view. setUrl either replaces a network address with the local copy kept by the
 * private VideoCache, or lets the player stream it while VideoCache fetches a copy in the
 * background. VideoCache holds process-wide state: one OkHttp client, one single-thread executor
 * and the set of addresses in flight. Copies are named by the MD5 of their address, written as
 * .part files, renamed when complete and trimmed by last-modified time.
 */
package com.obvavex.base.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.obvavex.base.util.CommUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import xyz.doikki.videoplayer.player.VideoView
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The player view of the episode pages: the video player library's VideoView, played by the
 * player the app configures (AppInitializer). With the cache on ([setCacheEnabled]), a network
 * video is kept on disk after it was first played and later plays of the same address read the
 * copy instead of the network.
 */
open class ExoVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    /**
     * Off by default, so the view plays straight from the address until setCacheEnabled(true).
     */
    private var cacheEnabled = false

    /**
     * Applies to the addresses set after this call.
     */
    fun setCacheEnabled(enabled: Boolean) {
        cacheEnabled = enabled
    }

    override fun setUrl(url: String?, headers: Map<String, String>?) {
        // Only http and https addresses are cached; local files and other schemes reach the player
        // unchanged.
        if (cacheEnabled && url != null && VideoCache.isCacheable(url)) {
            val cached = VideoCache.cachedFile(context, url)
            if (cached != null) {
                super.setUrl(Uri.fromFile(cached).toString(), headers)
                return
            }
            // Not kept yet: this play streams it, and a copy is fetched for the next one.
            VideoCache.fill(context, url, headers)
        }
        super.setUrl(url, headers)
    }

    /**
     * Complete copies of played videos in the app's cache folder, one file per address. A copy is
     * written under a temporary name and only renamed once the whole body has arrived, so a broken
     * download is never played. The folder is kept under [MAX_BYTES] by dropping the copies used
     * longest ago.
     */
    private object VideoCache {

        private const val DIR_NAME = "video-cache"
        /**
         * 300 × 1024 × 1024 = 314,572,800 bytes. The L keeps the product a Long.
         */
        private const val MAX_BYTES = 300L * 1024 * 1024

        /**
         * Built on first use, which happens on the executor thread inside download.
         */
        private val client by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        /**
         * One thread, so downloads run one at a time in the order queued. The daemon flag keeps it
         * from holding the JVM open.
         */
        private val executor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "video-cache").apply { isDaemon = true }
        }

        /**
         * Addresses being fetched now, so one video is fetched once however often it is set.
         */
        private val pending = HashSet<String>()

        fun isCacheable(url: String): Boolean =
            url.startsWith("http://", true) || url.startsWith("https://", true)

        /**
         * The complete copy of [url], or null when there is none yet.
         */
        fun cachedFile(context: Context, url: String): File? {
            val file = File(dir(context), key(url))
            // A missing file and a zero-length file both count as no copy.
            if (!file.isFile || file.length() == 0L) return null
            // Marks it as used now, which keeps it from being the next one dropped.
            file.setLastModified(System.currentTimeMillis())
            return file
        }

        fun fill(context: Context, url: String, headers: Map<String, String>?) {
            synchronized(pending) {
                // add returns false when the address is already queued or downloading, so a
                // repeated setUrl queues no second task.
                if (!pending.add(url)) return
            }
            // The folder is resolved here, so the queued task holds a File instead of the context.
            val dir = dir(context)
            executor.execute {
                try {
                    download(url, headers, dir)
                } finally {
                    // Removed even when download throws, so a later setUrl can try the address
                    // again.
                    synchronized(pending) { pending.remove(url) }
                }
            }
        }

        private fun download(url: String, headers: Map<String, String>?, dir: File) {
            val target = File(dir, key(url))
            val part = File(dir, key(url) + ".part")
            try {
                // The copy is fetched with the same headers the player was given.
                val request = Request.Builder().url(url).apply {
                    headers?.forEach { (name, value) -> addHeader(name, value) }
                }.build()
                client.newCall(request).execute().use { response ->
                    val body = response.body
                    // On an HTTP error nothing is written and the target stays absent, so the next
                    // play streams and tries again.
                    if (!response.isSuccessful || body == null) return
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
                // If renameTo fails, the part is deleted in the finally block and no trim happens.
                if (part.length() > 0 && part.renameTo(target)) {
                    trim(dir)
                }
            } catch (e: Exception) {
                // The video still plays from the network; only the copy is missing.
                CommUtil.logDebugDefault("video cache: ${e.message}")
            } finally {
                // After a successful rename the part no longer exists. Otherwise this drops an
                // incomplete or empty copy.
                if (part.exists()) part.delete()
            }
        }

        private fun trim(dir: File) {
            // .part files are left out, so they are never counted or deleted here. An unreadable
            // folder gives null and the trim is skipped.
            val files = dir.listFiles { f -> f.isFile && !f.name.endsWith(".part") } ?: return
            var total = files.sumOf { it.length() }
            // Drops the oldest last-modified first. For example, copies of 200 MiB (older) and 150
            // MiB total 350 MiB, so the 200 MiB one goes and 150 MiB remain.
            for (file in files.sortedBy { it.lastModified() }) {
                if (total <= MAX_BYTES) break
                total -= file.length()
                file.delete()
            }
        }

        private fun dir(context: Context): File =
            File(context.applicationContext.cacheDir, DIR_NAME).apply { mkdirs() }

        private fun key(url: String): String {
            // MD5 of the address's UTF-8 bytes gives 16 bytes. These print as 32 lowercase hex
            // digits, a usable file name for any address.
            val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            return digest.joinToString("") { "%02x".format(it) }
        }
    }
}
