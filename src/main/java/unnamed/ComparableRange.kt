package unnamed

public interface ComparableRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
                public val start: T

    /**
     * The maximum value in the range (inclusive).
     */
                public val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
                public operator fun contains(value: T): Boolean {
        // Both ends are inclusive, e.g. a range from 1 to 3 contains 1 and 3.
        return value >= start && value <= endInclusive
    }

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
                public fun isEmpty(): Boolean {
        // A range whose start equals its end is not empty; it holds one value.
        return start > endInclusive
    }

}
