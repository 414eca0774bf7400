package unnamed

/** Returns an iterator over the elements of the given array. */
public fun <T> iterator(array: Array<T>): Iterator<T> =
    ArrayIterator(array)
