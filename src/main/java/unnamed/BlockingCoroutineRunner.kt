package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

internal object BlockingCoroutineRunner {
    @Throws(InterruptedException::class)
    fun <T> runBlocking(
        context: CoroutineContext = EmptyCoroutineContext,
        block: BinaryFunction<in CoroutineScope, in ContinuationCallback<T>, out Any>
    ): T {
        val currentThread = Thread.currentThread()
        // If the context has no element for this key, a new event loop is created and added to the
        // context.
        val contextInterceptor = context[JobKey.key]
        val eventLoop: EventLoop?
        val newContext: CoroutineContext
        if (contextInterceptor == null) {
            // create or use private event loop if no dispatcher is specified
            eventLoop = DispatcherProvider.instance.createEventLoop()
            newContext = CoroutineSupport.newCoroutineContext(
                DefaultDispatchers.default,
                context + eventLoop
            )
        } else {
            // use the context's event loop if it is active,
            // or take an existing thread-local event loop if present (but don't create one)
            eventLoop = (contextInterceptor as? EventLoop)?.takeIf { it.isActive() }
                ?: DispatcherProvider.instance.currentEventLoop()
            newContext = CoroutineSupport.newCoroutineContext(DefaultDispatchers.default, context)
        }
        // The coroutine keeps the calling thread and the event loop, which may be null in the
        // second branch.
        val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
        // Blocks the calling thread until the coroutine finishes. An interruption can surface as
        // InterruptedException.
        return coroutine.joinBlocking()
    }
}
