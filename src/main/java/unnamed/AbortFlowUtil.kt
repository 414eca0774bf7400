/*
 * Rethrows an AbortFlowException whose owner is not the given instance.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbortFlowException

object AbortFlowUtil {
    fun checkOwner(e: AbortFlowException, owner: ContinuationFactory<*>?) {
        if (e.owner !== owner) throw e
    }
}
