/*
 * Declares a SendChannel of Any with no members of its own.
 */
package unnamed

class ObjectSendChannel : SendChannel<Any>
