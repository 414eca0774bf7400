/*
 * Declares an internal Collector over Any with no members of its own.
 */
package unnamed

internal class AnyCallback : Collector<Any>
