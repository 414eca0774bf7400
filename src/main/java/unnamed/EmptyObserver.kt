/*
 * Implements Collector of Any? with an empty body and no members of its own.
 */
package unnamed

public class EmptyObserver : Collector<Any?> {
}
