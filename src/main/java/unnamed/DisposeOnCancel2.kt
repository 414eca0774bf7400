/*
 * A cancel handler that disposes its handle on every invoke, whatever the cause.
 */
package unnamed

internal class DisposeOnCancel2(private val handle: Disposable2) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
