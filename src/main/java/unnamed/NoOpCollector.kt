/*
 * Implements Collector<Any> with no members of its own.
 */
package unnamed

class NoOpCollector : Collector<Any>
