package com.obvavex.main

import android.view.View
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult

/**
 * Holds the activity and the row position captured at the tap until the request answers.
 */
class CancelReservationCallback(private val activity: ReservationRecordActivity, private val position: Int) : BaseResultObserver<BaseResult>() {
    override fun onSuccess(result: BaseResult) {
        activity.showToast("已取消预约")
        activity.adapter?.remove(position)
        if (activity.adapter?.data?.isEmpty() == true) {
            activity.binding.llEmpty.visibility = View.VISIBLE
            activity.binding.rcList.visibility = View.GONE
        }
    }
}
