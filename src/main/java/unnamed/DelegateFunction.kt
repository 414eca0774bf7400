/*
 * Two-argument function over a receiver and a delegate, exposing a callable getter and a raw
 * delegate lookup.
 */
package unnamed

interface DelegateFunction<D, E, V> : ResultProvider<V>, BinaryFunction<D, E, V> {
    override fun call(vararg args: Any?): Any?
    val getter: Getter<D, E, V>
    fun getDelegate(thisRef: D, delegate: E): Any?

    interface Getter<D, E, V> : ResultSupplier<V>, BinaryFunction<D, E, V> {
        override fun call(vararg args: Any?): Any?
    }
}
