/*
 * Declares a private, open subclass of MyBaseAdapter with no members.
 */
package unnamed

private open class DefaultHolder : MyBaseAdapter()
