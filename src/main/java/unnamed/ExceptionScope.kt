/*
 * Reports each exception with its context to ExceptionReporter, then returns true to mark it
 * handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ExceptionScope(context: CoroutineContext, active: Boolean) : ScopeBase<UnitType>(context, true, active) {
    override fun handleException(e: Throwable): Boolean {
        ExceptionReporter.report(context, e)
        return true
    }
}
