/*
 * Collector of nullable values that declares no members of its own.
 */
package unnamed

class EmptyCallback : Collector<Any?>
