/*
 * A bodiless class that only implements ContinuationFactory for Any.
 */
package unnamed

class EmptyObjectListener : ContinuationFactory<Any>
