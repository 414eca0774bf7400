/*
 * Yields the ints in order from index 0; past the end, nextInt undoes its increment and throws
 * NoSuchElementException, so index stays at array.size.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An `Iterator` over a Int Array.
 */
internal class IntArrayIterator(private val array: IntArray) : IntIterator() {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextInt(): Int {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
