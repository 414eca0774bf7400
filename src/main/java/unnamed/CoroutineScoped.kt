package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Implementers expose their coroutine context through this single property.
 */
interface CoroutineScoped {
    /**
     * Returns the context of this scope.
     */
    val coroutineContext: CoroutineContext
}
