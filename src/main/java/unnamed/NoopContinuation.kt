/*
 * Empty class that implements TypedMarker over Any and has no members of its own.
 */
package unnamed

class NoopContinuation : TypedMarker<Any>
