/*
 * Mutable collection base on java.util.AbstractCollection, with size left to subclasses.
 */
package unnamed

abstract class AbstractCountedCollection<E : Any> protected constructor(): java.util.AbstractCollection<E>(), MutableCollection<E> {

    abstract override val size: Int

}
