/*
 * Handles a successful request to schedule account deletion: it stops loading, shows a toast and
 * reloads the cancellation status.
 */
package com.obvavex.user

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.SimpleResult

class AccountDeleteCallback(private val activity: CancellationActivity) : BaseResultObserver<SimpleResult<Int>>() {

    override fun onSuccess(result: SimpleResult<Int>) {
        activity.stopLoading()
        activity.showToast("注销成功")
        activity.loadCancellationStatus()
    }

}
