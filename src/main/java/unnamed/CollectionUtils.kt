package unnamed

/**
 * Index access to lists that gives null instead of throwing.
 */
object CollectionUtils {

    /**
     * The element at [index], or null when [list] is null or has no such index.
     */
    fun <T> getOrNull(list: List<T>?, index: Int): T? =
        if (list != null && index >= 0 && index < list.size) list[index] else null

    /**
     * The element at [index], or null when [list] is null or has no such index.
     */
    fun <T> elementAt(list: List<T>?, index: Int): T? = getOrNull(list, index)

    /**
     * The last element.
     *
     * @throws NoSuchElementException when [list] is empty
     */
    fun <T> getLast(list: List<T>): T = list.last()
}
