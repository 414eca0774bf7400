/*
 * Mutable map base on java.util.AbstractMap, with keys and size left to subclasses.
 */
package unnamed

abstract class AbstractDelegateMap<K : Any, V : Any> protected constructor() : java.util.AbstractMap<K, V>(), MutableMap<K, V> {

    abstract override val keys: MutableSet<K>

    abstract override val size: Int
}
