/*
 * A sealed main dispatcher that sends invokeOnTimeout to the implementation it inherits from
 * CoroutineDispatcher2.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

sealed class DelayedDispatcher: MainDispatcherImpl(), CoroutineDispatcher2 {

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): Disposable2 {
        return super<CoroutineDispatcher2>.invokeOnTimeout(timeMillis, block, context)
    }
}
