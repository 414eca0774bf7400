/*
 * An interface that adds a read-only Int arity to FunctionBase.
 */
package unnamed

public interface ArityFunction<out R : Any?> : FunctionBase<R> {
    public val arity: Int
}
