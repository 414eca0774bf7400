/*
 * Yields the bytes in order from index 0; past the end, nextByte undoes its increment and throws
 * NoSuchElementException, so index stays at array.size.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An `Iterator` over a Byte Array.
 */
internal class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextByte(): Byte {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
