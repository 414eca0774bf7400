/*
 * Handles a successful request to revoke a scheduled deletion: it stops loading, shows a toast and
 * reloads the cancellation status, refreshing the button.
 */
package com.obvavex.user

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.SimpleResult

class RevokeDeletionCallback(private val activity: CancellationActivity) : BaseResultObserver<SimpleResult<Int>>() {

    override fun onSuccess(result: SimpleResult<Int>) {
        activity.stopLoading()
        activity.showToast("取消注销成功")
        activity.loadCancellationStatus()
    }

}
