package unnamed

/**
 * The values are compared as unsigned, so compareInt(-1, 1) is positive because -1 stands for
 * 4294967295.
 */
public fun compareInt(v1: Int, v2: Int) = v1.toUInt().compareTo(v2.toUInt())

/**
 * Compares two [Long] values as unsigned long numbers.
 * @return zero if v1 == v2, a negative number if v1 < v2, and a positive number if v1 > v2.
 */
public fun compareLong(v1: Long, v2: Long) = v1.toULong().compareTo(v2.toULong())

/**
 * Returns a string representation of the specified number as an unsigned decimal number.
 */
public fun toUnsignedString(longValue: Long) = toUnsignedStringRadix(longValue, 10)

/**
 * Returns a string representation of the specified number as an unsigned number in the specified [radix].
 * @throws IllegalArgumentException when [radix] is not within valid range (`radix > 1 && radix <= Character.MAX_RADIX`)
 */
public fun toUnsignedStringRadix(longValue: Long, radix: Int) =
    if (longValue >= 0) {
        longValue.toString(radix)
    } else {
        // Halving first keeps the division non-negative. For -1 and radix 10 the remainder is 15,
        // so it becomes 5 and the quotient gains one, giving 18446744073709551615.
        val quotient = (longValue ushr 1) / radix shl 1
        val remainder = longValue - quotient * radix
        val adjustedRemainder = if (remainder >= radix) remainder - radix else remainder
        val adjustedQuotient = if (remainder >= radix) quotient + 1 else quotient
        adjustedQuotient.toString(radix) + adjustedRemainder.toString(radix)
    }
