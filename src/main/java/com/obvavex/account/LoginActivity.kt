/*
 * Drives a login screen. It reads launch extras, requires the agreement checkbox before asking the
 * view model to log in, and then, for a non-null user, asks UserApi for the account status. Status
 * 3 opens a dialog that shows the remaining time and offers to log off or dismiss. Status 5 shows
 * a toast. Any other status, including a missing one, routes on. Routing uses the toPosition saved
 * in onCreate: 0 to 4 open a main tab, 5 opens the feedback page, and any other value just closes
 * the screen.
 */
package com.obvavex.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels

import com.obvavex.account.databinding.AccActivityLoginBinding
import com.obvavex.account.databinding.AccDialogCancelBinding
import com.obvavex.account.model.entity.UserStateEntity
import com.obvavex.account.viewmodel.LoginViewModel
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UserInfoEntity

import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BaseDialog
import unnamed.PageRouter
import unnamed.UserApi

class LoginActivity : BaseActivity() {

    companion object {

        /**
         * With the defaults, no kick notice is shown, and toPosition -1 matches neither routed
         * case in routeAndFinish.
         */
        fun start(context: Context, isKick: Boolean = false, toPosition: Int = -1) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("isKick", isKick)
            intent.putExtra("toPosition", toPosition)

            // 从非Activity的Context启动时需要新任务栈
            if (context == AppHelper.getContext()) {
                // The flag is set only when the caller passes the same context AppHelper returns.
                // Any other context starts the screen without it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<LoginViewModel>()

    private lateinit var binding: AccActivityLoginBinding
    /**
     * Holds -1 until onCreate copies the extra. routeAndFinish reads it after a successful status
     * check.
     */
    private var toPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AccActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(binding.vEmpty)

        toPosition = intent.getIntExtra("toPosition", -1)
        if (intent.getBooleanExtra("isKick", false)) {
            showMessageDialog("您的账号在另一台设备上登录，您被迫下线")
        }

        binding.ivClose.setOnClickListener(::onCloseClick)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.tvSubmit.setOnClickListener(::onSubmitClick)

        binding.tvPrimary.setOnClickListener(::onPrimaryClick)
        binding.tvSecondary.setOnClickListener(::onSecondaryClick)
        binding.tvService.setOnClickListener(::onServiceClick)
    }

    private fun routeAndFinish() {
        when {
            // For example, 2 opens main tab 2, while 7 or -1 opens nothing and only finishes.
            toPosition in 0..4 -> {
                PageRouter.openMainPageTab(toPosition)
            }
            toPosition == 5 -> {
                PageRouter.openCompilation(this, AppConfig.feedbackUrl)
            }
        }

        // Runs in every branch, after any page has been opened.
        finish()
    }

    // region 事件

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onSubmitClick(v: View) {
        if (!binding.ckAgreeWith.isChecked) {
            showToast("请勾选同意以下协议")
            return
        }
        // onLoginResult is handed over as the callback. A null user ends the flow here with no
        // message.
        viewModel.login(::onLoginResult)
    }

    private fun onPrimaryClick(v: View) {
        PageRouter.openAgreementPage(this)
    }

    private fun onSecondaryClick(v: View) {
        PageRouter.openAgreementPage(this)
    }

    private fun onServiceClick(v: View) {
        PageRouter.openPrivacyPolicyPage(this)
    }

    private fun onLoginResult(result: UserInfoEntity?) {
        if (result != null) {
            // The callback keeps a reference to this activity so it can show toasts, open the
            // dialog or route on.
            UserApi.registerAccount(UserStatusCallback(this))
        }
    }

    // endregion


    // region 内部类

    class UserStatusCallback(
        private val activity: LoginActivity
    ) : BaseResultObserver<SimpleResult<UserStateEntity>>() {

        override fun onSuccess(result: SimpleResult<UserStateEntity>) {
            // A null body or null status falls through to else and is handled like a normal login.
            when (result.body?.userStatus) {
                3 -> {
                    CancelDialog(activity, result).show()
                }
                5 -> {
                    // No finish here, so the login screen stays open.
                    activity.showToast("当前账号已被注销")
                }
                else -> {
                    activity.routeAndFinish()
                }
            }
        }

        // 账号注销
        class CancelDialog constructor(
            private val activity: LoginActivity,
            private val result: SimpleResult<UserStateEntity>
        ) : BaseDialog(activity) {

            private lateinit var binding: AccDialogCancelBinding

            override fun createView(context: Context): View {
                binding = AccDialogCancelBinding.inflate(LayoutInflater.from(context))
                return binding.root
            }

            override fun bindView(view: View) {
                // 注销时间
                val time = result.body?.times ?: 0
                if (time > 0) {
                    val day = time / 86400
                    val hour = time % 86400 / 3600
                    val minute = time % 3600 / 60
                    binding.tvNumber.text = "剩余注销时间：${day}天${hour}时${minute}分"
                }

                binding.tvLogout.setOnClickListener(::onLogoutClick)
                binding.tvConfirm.setOnClickListener(::onDismissClick)
            }

            private fun onLogoutClick(v: View) {
                // Routing happens only from LogoutCallback's onSuccess.
                UserApi.logoffAccount(LogoutCallback(activity))
            }

            private fun onDismissClick(v: View) {
                // Logs the local user out with an empty callback, then closes the dialog while the
                // login screen stays open.
                UserManager.logout(false) { }
                dismiss()
            }

            class LogoutCallback(
                private val activity: LoginActivity
            ) : BaseResultObserver<BaseResult>() {

                override fun onSuccess(result: BaseResult) {
                    activity.routeAndFinish()
                }
            }
        }
    }

    // endregion
}
