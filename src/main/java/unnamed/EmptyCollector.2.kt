/*
 * Implements Observer for any R, with an empty body and no members of its own.
 */
package unnamed

public class EmptyCollector<R : Any?> : Observer<R> {
}
