/*
 * Holds a logging flag, off by default, and a logger backed by AndroidLogSink.
 */
package unnamed

object LogHolder {
    var enabled = false
        private set
    var logger: LogSink = AndroidLogSink()
        private set

}
