/*
 * A fire-and-forget observer for reports: success is ignored and errors only go to the debug log.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.util.CommUtil

/**
 * Observer of the reports that nobody waits for (action, error, dwell time, app active, app
 * event). It is bound to no page, so closing a page does not cancel a report, and a failure is
 * only logged: no toast, no loading change, no logout.
 */
class QuietCallback : BaseResultObserver<BaseResult>(null, false) {

    override fun onSuccess(result: BaseResult) {
        // The reply carries nothing the app uses.
    }

    /**
     * The code and message are logged for debugging only; the caller hears nothing of the failure.
     */
    override fun handleError(code: String, e: Throwable) {
        CommUtil.logDebugDefault("report failed, code $code: ${e.message}")
    }
}
