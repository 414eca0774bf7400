/*
 * An empty class whose only role is typing it as ContinuationFactory of Any.
 */
package unnamed

class EmptyObjectCallback : ContinuationFactory<Any>
