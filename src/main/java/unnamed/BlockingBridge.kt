/*
 * Ties a blocking call to coroutine cancellation. runBlockingImpl takes the job from the context
 * through JobLookup, wraps the call in an InterruptibleBlocker, and turns a thread interrupt into
 * a CancellationException.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

internal object BlockingBridge {
    @JvmStatic
    fun runBlocking(context: CoroutineContext, block: NullaryFunction<*>): Any? =
        runBlockingImpl(context, block)

    // Runs the block so that cancelling the context's job interrupts the waiting thread.
    private fun <T> runBlockingImpl(context: CoroutineContext, block: NullaryFunction<T>): T {
        try {
            val blocker = InterruptibleBlocker(JobLookup.getJob(context))
            blocker.unregister()
            try {
                return block.invoke()
            } finally {
                // Runs in finally, so the blocker is disposed whether the block returns or throws.
                blocker.dispose()
            }
        } catch (e: InterruptedException) {
            // The original InterruptedException is kept as the cause.
            throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
        }
    }

}
