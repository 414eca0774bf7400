/*
 * Declares a public ContinuationFactory over Any with no body of its own.
 */
package unnamed

class AnyListener : ContinuationFactory<Any>
