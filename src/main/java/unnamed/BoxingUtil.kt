/*
 * Returns primitive Boolean, Int and Long values as nullable boxed types.
 */
package unnamed

object BoxingUtil {
    fun boxBoolean(z: Boolean): Boolean? {
        return z
    }

    fun boxInt(i: Int): Int? {
        return i
    }

    fun boxLong(l: Long): Long? {
        return l
    }
}
