/*
 * Orders comparables by their own compareTo, and reversing returns the separate
 * ReverseNaturalComparator object.
 */
package unnamed

import java.util.Comparator

private object NaturalComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalComparator
}
