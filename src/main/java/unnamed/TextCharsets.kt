package unnamed

import java.nio.charset.Charset

/**
 * The charset the web page's POST body is encoded in.
 */
object TextCharsets {
    val DEFAULT: Charset = Charsets.UTF_8
}
