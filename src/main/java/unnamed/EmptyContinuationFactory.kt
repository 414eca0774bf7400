/*
 * Implements ContinuationFactory for Any without overriding anything, so only the interface's own
 * members apply.
 */
package unnamed

class EmptyContinuationFactory: ContinuationFactory<Any>
