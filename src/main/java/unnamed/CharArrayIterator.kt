/*
 * Iterates a CharArray's chars in order; reading past the end throws NoSuchElementException.
 */
package unnamed

private class CharArrayIterator(private val array: CharArray) : MyLegacyMessage() {
    private var index = 0
    public override fun hasNext(): Boolean {
        return index < array.size
    }

    public override fun nextChar(): Char {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so index stays at size after failure.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
