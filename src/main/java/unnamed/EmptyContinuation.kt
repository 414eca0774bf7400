/*
 * ContinuationFactory for nullable values that declares no members of its own.
 */
package unnamed

class EmptyContinuation : ContinuationFactory<Any?>
