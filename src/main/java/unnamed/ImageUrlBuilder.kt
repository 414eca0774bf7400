/*
 * Stateless helpers. Null inputs give false or are returned unchanged rather than throwing. The
 * URL builders first check isOssUrl, which parses the URL with OkHttp's HttpUrl. They then append
 * a single x-oss-process parameter through appendProcess, which keeps any fragment at the end.
 */
package unnamed

import android.webkit.MimeTypeMap
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.net.URLConnection
import java.security.MessageDigest
import java.util.Locale

/**
 * 字符串与链接工具
 * Checks and builds for URLs, paths and plain strings. Image URLs on Aliyun OSS get their size and
 * quality from OSS image processing (x-oss-process); any other URL is used as it is.
 */
object ImageUrlBuilder {

    val instance get() = this

    private const val OSS_HOST_SUFFIX = ".aliyuncs.com"
    private const val OSS_PROCESS = "x-oss-process"

    /**
     * Example: 13812345678 matches and 12812345678 fails on its second digit. A leading +86 or a
     * space also fails, because matches covers the whole string.
     */
    private val MOBILE_REGEX = Regex("^1[3-9]\\d{9}$")

    /**
     * One-way digest of [content]: SHA-256 of its UTF-8 bytes, as 64 lowercase hex characters.
     * The backend computes the same value to check contentKey.
     */
    fun sha256Hex(content: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(content.toByteArray(Charsets.UTF_8))
        // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff instead
        // of a sign-extended value.
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    /*======================================= 字符串 =======================================*/

    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun isNotBlank(text: String?): Boolean = !text.isNullOrBlank()

    fun isEqual(first: String?, second: String?): Boolean = first == second

    fun join(items: List<String>, separator: String): String = items.joinToString(separator)

    /**
     * 中国大陆手机号：11 位，1 开头，第二位 3-9
     */
    fun isValidMobile(mobile: String?): Boolean = mobile != null && MOBILE_REGEX.matches(mobile)

    /**
     * True for a non-blank value made only of printable ASCII (and tabs), the only characters an
     * HTTP header such as User-Agent may carry.
     */
    fun isValidUserAgent(userAgent: String?): Boolean =
        !userAgent.isNullOrBlank() && userAgent.all { it == '\t' || it in ' '..'~' }

    /*======================================= 链接与路径 =======================================*/

    /**
     * An http or https URL with a host.
     */
    fun isValidUrl(url: String?): Boolean = url?.trim()?.toHttpUrlOrNull() != null

    fun isRemoteUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    fun isFileUri(url: String?): Boolean = url != null && url.startsWith("file://", true)

    /**
     * An absolute path of an existing file.
     */
    fun isLocalFile(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.isAbsolute && file.isFile
    }

    /**
     * A source that can be played or shown: a remote URL, or an existing local file.
     */
    fun isValidPath(path: String?): Boolean = isRemoteUrl(path) || isLocalFile(path)

    /**
     * An image on Aliyun OSS, whose host ends with aliyuncs.com.
     */
    fun isOssUrl(url: String?): Boolean {
        if (!isRemoteUrl(url)) return false
        // url is non-null here because isRemoteUrl returned true; a URL that starts with http but
        // does not parse gives false.
        val host = url!!.trim().toHttpUrlOrNull()?.host ?: return false
        return host.endsWith(OSS_HOST_SUFFIX, true)
    }

    /**
     * MIME type from the file name's extension (query and fragment ignored). Callers ask this for
     * the images they save to the album, so an unknown extension counts as JPEG.
     */
    fun getMimeType(fileName: String): String {
        val name = fileName.substringBefore('?').substringBefore('#')
        // Example: for photos/a.b/IMG.PNG?x=1, the query is cut off and the last segment IMG.PNG
        // gives png. A name without a dot gives an empty extension.
        val extension = name.substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isNotEmpty()) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.let { return it }
        }
        // Falls back to the JDK's name table when Android's map has no entry, and to JPEG when
        // neither table knows the name.
        return URLConnection.guessContentTypeFromName(name) ?: "image/jpeg"
    }

    /**
     * An OSS image at the given JPEG quality (1-100); other URLs, or a URL that already carries
     * processing, come back unchanged.
     */
    fun buildUrl(url: String?, quality: Int = 100): String? {
        // Any x-oss-process text in the URL counts as existing processing, so parameters are never
        // stacked. The quality is clamped: 0 becomes 1 and 150 becomes 100.
        if (!isOssUrl(url) || url!!.contains(OSS_PROCESS)) return url
        return appendProcess(url, "image/quality,q_${quality.coerceIn(1, 100)}")
    }

    /**
     * Same as [buildUrl].
     */
    fun buildProcessedUrl(url: String?, quality: Int = 100): String? = buildUrl(url, quality)

    /**
     * An OSS image scaled and centre-cropped to width x height pixels; other URLs, a URL that
     * already carries processing, or a size that is not positive come back unchanged.
     */
    fun buildSizedUrl(url: String?, width: Int, height: Int): String? {
        if (width <= 0 || height <= 0 || !isOssUrl(url) || url!!.contains(OSS_PROCESS)) return url
        return appendProcess(url, "image/resize,m_fill,w_$width,h_$height")
    }

    private fun appendProcess(url: String, process: String): String {
        val fragmentIndex = url.indexOf('#')
        // The fragment is split off and put back after the new parameter; anything after # is not
        // part of the query.
        val base = if (fragmentIndex >= 0) url.substring(0, fragmentIndex) else url
        val fragment = if (fragmentIndex >= 0) url.substring(fragmentIndex) else ""
        // Example: a.jpg?v=2#top at quality 80 becomes
        // a.jpg?v=2&x-oss-process=image/quality,q_80#top.
        val separator = if (base.contains('?')) "&" else "?"
        return "$base$separator$OSS_PROCESS=$process$fragment"
    }
}
