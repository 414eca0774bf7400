/*
 * Cancellation handler whose invoke forwards to onCancellation, which disposes the wrapped handle
 * and ignores the cause.
 */
package unnamed

private class DisposeOnCancel(private val handle: Disposable2) : CancellationHandler() {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }
    override fun toString(): String = "DisposeOnCancel[$handle]"
    override fun onCancellation(cause: Throwable?) {
        handle.dispose()
    }
}
