/*
 * A singleton Handle whose dispose does nothing and whose zero is 0.
 */
package unnamed

internal object NoOpHandle : Handle {
    override val zero: Int = 0

    override fun dispose() {}
}
