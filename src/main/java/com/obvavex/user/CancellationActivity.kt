/*
 * Account-deletion screen that toggles between scheduling and revoking deletion based on server
 * state. loadCancellationStatus sets pendingCancel from whether the server returns a non-blank
 * body. The delete button reads that flag: when it is false, the user must confirm before
 * cancellation is enabled; when it is true, cancellation is disabled directly. Both requests end
 * in callbacks that call loadCancellationStatus again, so the flag and the labels change only from
 * the server's answer.
 */
package com.obvavex.user

import android.os.Bundle
import android.view.View

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.user.databinding.UserActivityCancellationBinding

import unnamed.UserApi2

class CancellationActivity: BaseActivity() {

    private lateinit var binding: UserActivityCancellationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserActivityCancellationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadCancellationStatus()
        binding.btnDelete.setOnClickListener { onDeleteClick(it) }
    }

    private fun onDeleteClick(btnDelete: View) {
        if (!pendingCancel) {
            val notice = "1. 请确认您账号内已无金币、积分或邀请奖励未使用，否则注销后将全部清除且无法找回。\n\n" +
                    "2. 确认注销后，15天内您仍可登录并进入此页面取消账号注销。\n\n" +
                    "3. 15天到期且账号注销后不可恢复，请慎重！"
            showConfirmDialog("确定要注销账号？", notice) { ensure -> onDeleteConfirmed(ensure) }
        } else {
            showLoading()
            UserApi2.getInstance().setCancelEnabled(false, RevokeDeletionCallback(this))
        }
    }

    private fun onDeleteConfirmed(ensure: Boolean) {
        // A dismissed dialog (false) sends no request and shows no loading.
        if (!ensure) {
            return
        }
        showLoading()
        UserApi2.getInstance().setCancelEnabled(true, AccountDeleteCallback(this))
    }

    /**
     * Stays false until the first status load succeeds, so a click before then takes the confirm
     * path.
     */
    private var pendingCancel = false
    internal fun loadCancellationStatus() {
        showLoading()
        UserApi2.getInstance().checkCancelExist(object : BaseResultObserver<SimpleResult<String>>() {
            override fun onSuccess(result: SimpleResult<String>) {
                stopLoading()
                // A null or blank body means no deletion is scheduled; any other body is shown as
                // the deletion time in the tip.
                pendingCancel = !result.body.isNullOrBlank()
                binding.btnDelete.text = if (pendingCancel) "取消注销" else "注销账号"
                binding.tvTip.text = if (pendingCancel) "该账号将在${result.body.toString()}自动注销" else ""
            }
        })
    }

    companion object {

    }
}
