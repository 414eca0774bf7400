/*
 * Mirrors a coroutine continuation: a context plus an untyped resume hook.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ContinuationCallback<T> {
    fun getContext(): CoroutineContext
    fun resumeWith(result: Any?)
}
