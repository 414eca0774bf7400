/*
 * Runs the task page's welfare features by sending the welfare requests and passing each reply's
 * body, or a fallback, to a Kotlin callback. Auto sign-in reads the stored switch first, then asks
 * for the sign totals, and signs only when today's entry says unsigned. Both list fetches share
 * one observer builder. That builder shows the current page's loading indicator when the request
 * starts and hides it when the reply comes.
 */
package manager

import android.app.Activity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ResultCallback
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.fund.model.RecordTotalEntity
import com.obvavex.fund.model.SignResultEntity
import com.obvavex.fund.model.SignTotal
import com.obvavex.fund.model.TaskEntity
import service.FundApi
import service.FundSettings
import unnamed.AppHelper

/**
 * 福利任务: the task lists, the coin and cash balances and the auto sign-in switch of the task
 * page, over the welfare requests (FundApi) and the stored switch (FundSettings).
 */
object TaskManager {

    /**
     * While auto sign-in is on, signs today in by itself if it is not signed yet, then runs
     * [onSigned].
     */
    fun observeAutoSign(activity: Activity, onSigned: () -> Unit) {
        // With the switch off, no request is made at all.
        if (!FundSettings.isAutoSignEnabled()) return
        FundApi.getSignTotal(object : ResultCallback<SimpleResult<SignTotal>>() {
            override fun onResult(result: SimpleResult<SignTotal>) {
                val total = result.body ?: return
                // signtoDay is 1-based, so for signtoDay 3 the entry at index 2 is checked. Only
                // an entry whose isSigned is false goes on to sign. A signed entry, a missing one,
                // or signtoDay 0 (index -1, so null) stops here.
                if (total.latestRewards.getOrNull(total.signtoDay - 1)?.isSigned != false) return
                FundApi.sign(object : ResultCallback<SimpleResult<SignResultEntity>>() {
                    override fun onResult(result: SimpleResult<SignResultEntity>) {
                        // onSigned runs for any reply to the sign request, but not once the page
                        // is finishing.
                        if (!activity.isFinishing) onSigned()
                    }
                })
            }
        })
    }

    fun enableAutoSign(activity: Activity) {
        FundSettings.setAutoSignEnabled(true)
        (activity as? BaseActivity)?.showToast("已开启自动签到")
    }

    fun disableAutoSign(activity: Activity) {
        FundSettings.setAutoSignEnabled(false)
        (activity as? BaseActivity)?.showToast("已关闭自动签到")
    }

    /**
     * The coin balance ([coin]) or the cash balance in yuan, from the total of that ledger.
     */
    fun fetchCoinBalance(coin: Boolean, callback: (Double) -> Unit) {
        FundApi.getRecordList(coin, 1, object : ResultCallback<SimpleResult<RecordTotalEntity>>() {
            override fun onResult(result: SimpleResult<RecordTotalEntity>) {
                // Only the first page of records is asked for, since just totalAmount is read. A
                // reply without a body reads as 0.0.
                callback(result.body?.totalAmount ?: 0.0)
            }
        })
    }

    /**
     * The new-user tasks ([newTasks]) or the daily ones; with [showLoading] the current page's
     * loading indicator shows until they arrive.
     */
    fun fetchTasks(showLoading: Boolean, newTasks: Boolean, callback: (List<TaskEntity>) -> Unit) {
        FundApi.getTaskList(newTasks, tasksObserver(showLoading, callback))
    }

    /**
     * The extra tasks (watch an ad, watch dramas) that the task page adds to both lists.
     */
    fun fetchExtraTasks(showLoading: Boolean, callback: (List<TaskEntity>) -> Unit) {
        FundApi.getExtraTasks(tasksObserver(showLoading, callback))
    }

    private fun tasksObserver(showLoading: Boolean, callback: (List<TaskEntity>) -> Unit): ResultCallback<PageResult<TaskEntity>> {
        // The page is taken when the request starts, so that same page hides its indicator even if
        // another page has opened in the meantime.
        val page = if (showLoading) AppHelper.getCurrentBaseActivity()?.also { it.showLoading() } else null
        return object : ResultCallback<PageResult<TaskEntity>>() {
            override fun onResult(result: PageResult<TaskEntity>) {
                page?.hideLoading()
                callback(result.body.orEmpty())
            }
        }
    }
}
