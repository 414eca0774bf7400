/*
 * Binds a friend's invite code that the user either types into etCode or gets from a scanned QR
 * code. Both paths go through bindInviteCode, which shows loading and fetches the task list. It
 * then takes the first task of type 8. If there is no such task, it hides loading, shows a toast
 * and stops. Otherwise it submits the code with that task's id and type, and finishes the screen
 * on success.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.fund.model.TaskEntity
import api.FundApi
import helper.AppHelper
import databinding.InputCodeBinding

class InputCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InputCodeActivity::class.java))
        }
    }

    private val binding by lazy { InputCodeBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        binding.ivScan.setOnClickListener(this::onScanClick)
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
    }

    private fun onScanClick(v: View?) {
        AppHelper.scanQrCode(this, ::onScanResult)
    }

    private fun onConfirmClick(v: View?) {
        // Whitespace-only input counts as empty and shows a prompt toast. Any other input is sent
        // untrimmed.
        if (binding.etCode.text.toString().isNotBlank()) {
            bindInviteCode(binding.etCode.text.toString())
        } else {
            showToast("请输入邀请码，或者扫描对方的邀请二维码")
        }
    }

    private fun onScanResult(result: String) {
        // A scan whose parsed code is blank is ignored with no feedback. parseInviteCode runs
        // twice on the same scan result.
        if (AppHelper.parseInviteCode(result).isNotBlank()) {
            bindInviteCode(AppHelper.parseInviteCode(result))
        }
    }

    private fun bindInviteCode(code: String) {
        showLoading()
        AppHelper.getTaskList(false, true) {
            onTaskListLoaded(code, it)
        }
    }

    private fun onTaskListLoaded(code: String, result: List<TaskEntity>) {
        // Tasks of type 8 are the invite-code binding task
        val tasks = result.filter { it.acTaskTypeId == 8 }
        // Only the first matching task is used. An empty filter result leads to the early-return
        // branch below.
        val inviteTask = tasks.getOrNull(0)
        if (inviteTask == null) {
            hideLoading()
            showToast("填写邀请码时间已截止")
            return
        }
        FundApi.submitInviteCode(code, inviteTask.taskId, inviteTask.taskType,
            object : ResultObserver<BaseResult>() {
                override fun onSuccess(result: BaseResult) {
                    // Loading is hidden here only on success; the failure path is left to
                    // ResultObserver's default handling.
                    hideLoading()
                    showToast("好友邀请码绑定成功")
                    finish()
                }
            })
    }

}
