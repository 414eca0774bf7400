/*
 * Implements LogSink by forwarding each level to the matching android.util.Log call, passing the
 * tag and message unchanged.
 */
package unnamed

import android.util.Log

class AndroidLogSink : LogSink {
    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg, e)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
