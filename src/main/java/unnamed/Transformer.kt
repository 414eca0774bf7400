/*
 * Function-like interface that takes one argument of type P1 and returns R.
 */
package unnamed

public interface Transformer<in P1, out R> : FunctionBase<R> {
    public operator fun invoke(p1: P1): R
}
