/*
 * Formats and parses dates with SimpleDateFormat, building a new formatter for each call.
 * Formatting offers day, minute and second precision. parseDate without a pattern tries the
 * second, minute and day patterns in that order and throws only when all three fail.
 */
package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as texts and back, in the device's time zone. Days are "yyyy-MM-dd", times of day
 * "yyyy-MM-dd HH:mm:ss".
 */
object DateUtils {

    private const val DAY_PATTERN = "yyyy-MM-dd"
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val MINUTE_PATTERN = "yyyy-MM-dd HH:mm"

    /**
     * Patterns tried in turn by [parseDate] without a pattern.
     */
    private val PARSE_PATTERNS = listOf(DATE_TIME_PATTERN, MINUTE_PATTERN, DAY_PATTERN)

    /**
     * Today as "yyyy-MM-dd".
     */
    fun today(): String = formatDay(System.currentTimeMillis())

    /**
     * Today as "yyyy-MM-dd"; the same as [today].
     */
    fun getToday(): String = today()

    /**
     * The day of [millis] as "yyyy-MM-dd".
     */
    fun formatDay(millis: Long): String = formatDate(Date(millis), DAY_PATTERN)

    /**
     * The day of [millis] as "yyyy-MM-dd".
     */
    fun formatDate(millis: Long): String = formatDay(millis)

    /**
     * [millis] as "yyyy-MM-dd HH:mm".
     */
    fun formatDateTime(millis: Long): String = formatDate(Date(millis), MINUTE_PATTERN)

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    fun getCurrentDateTime(): String = formatDate(Date(), DATE_TIME_PATTERN)

    /**
     * A new SimpleDateFormat per call, since the class keeps parse state and is not thread-safe;
     * Locale.CHINA fixes digits and symbols whatever the device language.
     */
    fun formatDate(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * Reads [text] as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", whichever fits
     * first.
     *
     * @throws ParseException when none fits
     */
    fun parseDate(text: String): Date {
        // Longest pattern first matters: parse stops once its pattern is read and ignores trailing
        // text, so the day pattern would take a text with a time as midnight and lose the time.
        for (pattern in PARSE_PATTERNS) {
            try {
                // Each attempt is non-lenient, so month 13 or day 32 fails instead of rolling
                // over.
                return parseDate(text, pattern)
            } catch (ignored: ParseException) {
            }
        }
        // Offset 0, since no single attempt tells where the text went wrong.
        throw ParseException("Unparseable date: \"$text\"", 0)
    }

    /**
     * Reads [text] with [pattern].
     *
     * @throws ParseException when it does not fit
     */
    fun parseDate(text: String, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }.parse(text)
            ?: throw ParseException("Unparseable date: \"$text\"", 0)
}
