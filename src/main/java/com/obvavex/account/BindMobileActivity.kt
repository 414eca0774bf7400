package com.obvavex.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.obvavex.account.databinding.AccActivityBindMobileBinding
import com.obvavex.account.viewmodel.LoginViewModel
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.util.CommUtil
import unnamed.ImageUrlBuilder
import unnamed.UserApi

/**
 * Lets the user bind a mobile number by requesting an SMS code and confirming it.
 */
class BindMobileActivity: BaseActivity() {
    private lateinit var binding: AccActivityBindMobileBinding
    private val viewModel by viewModels<LoginViewModel>()
    /**
     * Non-null only while an SMS countdown runs; the mobile watcher reads it to keep the send
     * button disabled until resetCountdown clears it.
     */
    private var timer: CountDownTimer? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BindMobileActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AccActivityBindMobileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEmptyView(binding.vEmpty)

        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Send stays disabled during a countdown even if the number is edited, so a valid
                // number alone cannot request a second code early.
                binding.sendCodeButton.isSuperDisable = timer != null || ! ImageUrlBuilder.isValidMobile(s.toString())
                // Confirm needs both a valid number and a code of exactly 6 characters, e.g. a
                // 5-character code keeps it disabled.
                binding.confirmButton.isSuperDisable = ! (ImageUrlBuilder.isValidMobile(s.toString()) && binding.etCode.text.toString().length == 6)
                if (!binding.confirmButton.isSuperDisable) {
                    binding.confirmButton.setBgLevel(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.sendCodeButton.setOnClickListener {
            val mobileNum = binding.etMobile.text.toString()
            if (ImageUrlBuilder.isValidMobile(mobileNum)) {
                sendSmsCode(mobileNum)
            }
        }

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as in the mobile watcher, so editing either field re-evaluates the
                // confirm button.
                binding.confirmButton.isSuperDisable = ! (ImageUrlBuilder.isValidMobile(binding.etMobile.text.toString()) && binding.etCode.text.toString().length == 6)
                if (!binding.confirmButton.isSuperDisable) {
                    binding.confirmButton.setBgLevel(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.confirmButton.setOnClickListener {
            // Loading starts here and is stopped in BindResultCallback.onSuccess.
            startLoading()
            UserApi.bindMobile(binding.etMobile.text.toString(), binding.etCode.text.toString(), BindResultCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running countdown so its ticks stop updating the button after the screen is
        // gone.
        resetCountdown()
    }

    private fun sendSmsCode(mobileNum: String) {
        // The observer is attached only once, with this activity as lifecycle owner; without the
        // check, each tap would add another observer, and later results would show repeated toasts
        // and start extra timers.
        if (!viewModel.sendCodeResult().hasObservers()) {
            viewModel.sendCodeResult().observe(this) {
                // A false result leaves the button and the timer untouched.
                if (it) {
                    showToast("验证码已发送，请注意查收")
                    binding.sendCodeButton.isSuperDisable = true
                    // 60 ticks of one second; the button shows the seconds left
                    timer = CommUtil.startCountdown(1000, 60) { i->
                        binding.sendCodeButton.setText("${60 - i}s")
                        // At i = 15 the label reads "45s"; at i = 60 it would read "0s", so the
                        // countdown is cancelled and the button is re-enabled with the resend
                        // text.
                        if (i >= 60) {
                            resetCountdown()
                        }
                    }
                }
            }
        }
        // Each tap sends a request; its outcome arrives through the observer above, not as a
        // return value.
        viewModel.sendCode(mobileNum)
    }

    private fun resetCountdown() {
        // The button changes only when a countdown exists, so calling this with no timer, as
        // onDestroy may, just leaves timer null.
        if (timer != null) {
            timer!!.cancel()
            binding.sendCodeButton.isSuperDisable = false
            binding.sendCodeButton.setText("重新发送")
        }
        timer = null
    }

    /**
     * Holds the activity to reach its views and loading helpers; only the success path is handled
     * here.
     */
    internal class BindResultCallback(private val activity: BindMobileActivity): BaseResultObserver<BaseResult>() {

        override fun onSuccess(result: BaseResult) {
            activity.stopLoading()
            val userInfo = UserManager.getUserInfo()
            // The number is read from the field, written into the stored user info and saved back
            // before the activity closes.
            userInfo.mobile = activity.binding.etMobile.text.toString()
            UserManager.setUserInfo(userInfo)
            activity.showToast("手机号绑定成功")
            activity.finish()
        }
    }
}
