/*
 * Coroutine context element that acts as its own key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object EmptyContext: CoroutineContext.Element, CoroutineContext.Key<EmptyContext> {
    override val key: CoroutineContext.Key<*> get() = this
}
