/*
 * Wraps a ThreadLocal and a value into a ThreadLocalElement context.
 */
package unnamed

object ThreadLocalContexts {
    fun <T> asContextElement(local: ThreadLocal<T>, value: T): ThreadLocalContext<T> {
        return ThreadLocalElement(value, local)
    }
}
