/*
 * Holds a throwable as a coroutine context element, looked up through its companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ExceptionContext(@JvmField val exception: Throwable) : CoroutineContext.Element {

    override val key: CoroutineContext.Key<*> = Key

    companion object Key : CoroutineContext.Key<ExceptionContext>
}
