package unnamed

/**
 * An iterator over an array of Double (double) primitive type.
 */
private class DoubleArrayIterator(private val array: DoubleArray) : DoubleIteratorBase() {
    private var index = 0

    public override fun hasNext(): Boolean {
        return index < array.size
    }

    public override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment before throwing, so later hasNext calls still see index equal to
            // array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
