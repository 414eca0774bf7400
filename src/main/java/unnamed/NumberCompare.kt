package unnamed

/**
 * Orders numbers.
 */
object NumberCompare {

    /**
     * Negative when [a] is less than [b], zero when they are equal, positive otherwise.
     */
    fun compare(a: Int, b: Int): Int = a.compareTo(b)
}
