/*
 * Collector of any value that declares no members of its own.
 */
package unnamed

class EmptyFlow : Collector<Any?> {

}
