/*
 * Base for a set of map entries whose contains and remove are final and forward to the abstract
 * containsEntry and removeEntry, which subclasses implement.
 */
package unnamed

/** Map 条目集合的抽象基类，contains 与 remove 交由条目方法处理 */
public abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> protected constructor() :
    kotlin.collections.OooO0o<E>() {

    final override operator fun contains(element: E): Boolean {
        return containsEntry(
            element
        )
    }

    /**
     * Takes any Map.Entry<K, V>, so implementations see the wider entry type rather than E.
     */
    public abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    public final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    /** 移除指定条目
     *  @param entry 待移除的条目
     */
    public abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
