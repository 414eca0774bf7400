/*
 * Atomically increments a volatile counter, so concurrent next calls get distinct values. The
 * first call returns 2.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

internal class SequenceGenerator {
    @Volatile
    private var number = 1L

    fun next(): Long = numberUpdater.incrementAndGet(this)

    private companion object {
        @JvmField
        val numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceGenerator::class.java, "number")
    }
}
