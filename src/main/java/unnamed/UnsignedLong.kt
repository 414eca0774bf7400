/*
 * Wraps a Long read as unsigned. Ordering and text use the unsigned helpers, so -1 sorts highest.
 */
package unnamed

inline class UnsignedLong internal constructor(private val data: Long) : Comparable<UnsignedLong> {

    companion object

    override fun compareTo(other: UnsignedLong): Int = compareLong(data, other.data)
    override fun toString(): String = toUnsignedString(data)
}
