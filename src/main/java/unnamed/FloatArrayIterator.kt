/*
 * Yields the floats in order from index 0; past the end, nextFloat undoes its increment and throws
 * NoSuchElementException, so index stays at array.size.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An `Iterator` over a Float Array.
 */
internal class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextFloat(): Float {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
