/*
 * Sorts a mutable list in place through Collections.sort, by natural order or a comparator,
 * skipping lists with fewer than two elements.
 */
package unnamed

import java.util.Collections
import java.util.Comparator

open class ListSorts : ListBase() {
    companion object {
        fun <T : Comparable<T>> sortNatural(list: MutableList<T>) {
            if (list.size > 1) {
                Collections.sort(list)
            }
        }

        fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
            if (list.size > 1) {
                Collections.sort(list, comparator)
            }
        }
    }
}
