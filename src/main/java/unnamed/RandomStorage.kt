/*
 * Thread-local holder that creates a separate java.util.Random the first time each thread asks.
 */
package unnamed

import java.util.Random

internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
