/*
 * Yields the array's elements in order from index 0; past the end, next undoes its increment and
 * throws NoSuchElementException, so index stays at array.size.
 */
package unnamed

import java.util.NoSuchElementException

/** An `Iterator` over an array. */
internal class ArrayIterator<T>(private val array: Array<out T>) : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
