/*
 * Set helpers: an empty set, vararg construction, and turning sets of size zero or one into
 * dedicated forms.
 */
package unnamed

fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

public fun <T> optimizeReadOnlySet(set: Set<T>): Set<T> {
    return when (set.size) {
        0 -> emptySet()
        1 -> set.iterator().next().mySingleton()
        else -> set
    }
}

fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) ArrayUtils.toSet(elements) else emptySet()
