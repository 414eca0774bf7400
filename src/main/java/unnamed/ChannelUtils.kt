/*
 * Decides whether a flow needs a ChannelFlowOperator wrapper for the requested capacity and
 * overflow policy. It also exposes noValue, a Symbol named NO_VALUE.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow

object ChannelUtils {
    @JvmField
    val noValue: Symbol = Symbol("NO_VALUE")

    fun <T> fuseChannel(
        fg: Flow<T>,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ReceiveChannel<T> {
        // capacity 0 or -3 with a suspending overflow needs no extra operator
        if ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            return fg
        }
        return ChannelFlowOperator(fg, context, capacity, onBufferOverflow)
    }
}
