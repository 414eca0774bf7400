/*
 * Implements Collector without overriding anything, so only the interface's own members apply.
 */
package unnamed

class EmptyCollector: Collector
