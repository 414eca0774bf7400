/*
 * Formats durations given in milliseconds, and dates, as text for display.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time texts: play positions and durations, and record times.
 */
object TimeUtils {

    /**
     * [millis] as "mm:ss", or "HH:mm:ss" from one hour on; for example 75000 gives "01:15" and
     * 3725000 gives "01:02:05". Negative values count as 0.
     */
    fun formatTime(millis: Int): String {
        // Integer division drops the part below a second, so 1999 gives "00:01"; hours do not
        // wrap, so 90000000 gives "25:00:00".
        val totalSeconds = (millis.coerceAtLeast(0)) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * [date] as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)
}
