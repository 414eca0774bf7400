package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context element holding an [active] flag.
 */
class ActiveCoroutineElement: ContextElement(Key) {

    /**
     * Key is both the context key and the constructor argument, so context[ActiveCoroutineElement]
     * finds this element.
     */
    companion object Key: CoroutineContext.Key<ActiveCoroutineElement>

    /**
     * A flag indicating whether the coroutine is active.
     */
    @JvmField
    var active: Boolean = false
}
