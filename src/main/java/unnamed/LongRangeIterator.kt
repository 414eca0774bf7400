/*
 * Steps a long from start toward end by step, and returns end as its last value. An empty range
 * throws on the first nextLong call.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * A simple Iterator to iterate over a LongProgression.
 */
class LongRangeIterator(start: Long, private val end: Long, private val step: Long) : LongIterator() {
    private var hasNext: Boolean = if (step > 0) start <= end else start >= end
    private var next = if (hasNext) start else end

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        // The last element is found only by equality, so end must be reachable from start in whole
        // steps.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }

}
