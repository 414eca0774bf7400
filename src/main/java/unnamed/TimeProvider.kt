/*
 * Abstract source of the current time in milliseconds, supplied by subclasses.
 */
package unnamed

abstract class TimeProvider {
    abstract fun getCurrentMillis(): Long
}
