/*
 * Runs a code-entry screen for teen mode in a mode read from the companion's static field, which
 * start sets before launching. In mode 0 the first code goes into password, then firstInput turns
 * false so a second code fills confirmPassword, and a match opens a dialog that schedules
 * TeenModeEnableRunnable. In mode 2 a code is checked by UserManager; on success the stored
 * password is reset, TEEN_MODE_CLOSED is posted and the screen closes. Any other mode keeps the
 * layout's default texts and does nothing when a code is completed.
 */
package com.obvavex.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.VerificationCodeView
import com.obvavex.user.databinding.UsrActivityTeenagerPasswordBinding
import unnamed.BaseDialog
import unnamed.EventTypes

class TeenagerPasswordActivity : BaseActivity() {
    private lateinit var binding: UsrActivityTeenagerPasswordBinding
    /**
     * Holds the first entry in mode 0 and the only entry in mode 2, since firstInput never turns
     * false there.
     */
    var password = "" //密码
    var confirmPassword = "" // 确认密码
    /**
     * Selects which field a completed code fills; only submitPassword in mode 0 sets it false, and
     * only the back handler sets it true again.
     */
    var firstInput = true

    companion object {

        /**
         * Not carried in the Intent, so a launch that skips start uses whatever value was last set
         * in this process, 0 at first.
         */
        private var mode = 0
        fun getType(): Int {
            return mode
        }

        fun setType(type: Int) {
            mode = type
        }


        fun start(context: Context, type: Int) {
            setType(type)
            context.startActivity(Intent(context, TeenagerPasswordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UsrActivityTeenagerPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        when (mode) {
            //设置密码
            0 -> {
                binding.titleBar.title = "设置密码"
                binding.tvTip.text = "请设置青少年模式密码"
                binding.tvHint.text = "输入密码"
            }
            //关闭青少年模式
            2 -> {
                binding.titleBar.title = "青少年模式"
                binding.tvTip.text = "请输入您设置的青少年模式密码"
                binding.tvHint.text = "输入密码"
                binding.tvForget.visibility = View.VISIBLE
                binding.tvForget.setOnClickListener {
                    AboutUsActivity.start(this)
                }
            }
        }

        // Back during the confirmation step of mode 0 returns to the first entry instead of
        // closing; in every other case the screen finishes.
        binding.titleBar.setLeftClick { v: Void? ->
            if (mode == 0 && !firstInput) {
                binding.etPassword.clear()
                binding.tvTip.text = "请设置青少年模式密码"
                binding.tvHint.text = "输入密码"
                firstInput = true
            } else {
                finish()
            }

        }

        binding.etPassword.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onCodeFinish(content: String) {
                if (firstInput) {
                    password = content
                } else {
                    confirmPassword = content
                }
                // The keyboard is hidden only after the second entry; after the first,
                // submitPassword clears the field and shows the keyboard again.
                if (!firstInput)
                    hideKeyboard(null, 0L)
                submitPassword()
            }

            // A deletion empties the whole stored value for the current step, so a partly edited
            // code is never kept.
            override fun onDelete() {
                if (firstInput) {
                    password = ""
                } else {
                    confirmPassword = ""
                }
            }
        })
    }

    private fun submitPassword() {
        when (mode) {
            //设置密码
            0 -> {
                if (firstInput) {
                    binding.etPassword.clear()
                    showKeyboard(binding.etPassword.firstInputView)
                    firstInput = false
                    binding.tvTip.text = "请确认您设置的青少年模式密码"
                    binding.tvHint.text = "确认密码"
                } else {
                    // On a mismatch firstInput stays false, so the next completed code replaces
                    // confirmPassword while password keeps the first entry.
                    if (password == confirmPassword) {
                        // Back and outside touches can't dismiss this dialog. The password is
                        // saved when the task fires after 3000 ms, or at once on OK.
                        object : BaseDialog(this) {
                            private var runnable: Runnable? = null
                            override fun layoutId(): Int {
                                return R.layout.user_dialog_open_tip
                            }

                            override fun convertView(view: View?) {
                                // With no view, no task is scheduled and the OK button gets no
                                // listener.
                                view?:return
                                val activity = this@TeenagerPasswordActivity
                                runnable = TeenModeEnableRunnable(activity)
                                CommUtil.postTask(3000, runnable!!)
                                val tv: View = view.findViewById<TextView>(R.id.tvOK)
                                tv.setOnClickListener {
                                    // Runs the pending task now instead of after the delay, so it
                                    // runs once.
                                    CommUtil.cancelTask(runnable)
                                    runnable?.run()
                                    activity.finish()
                                }
                            }

                            override fun isCancelable(): Boolean {
                                return false
                            }

                            override fun isCancelableOnTouchOutside(): Boolean {
                                return false
                            }
                        }.show()
                    } else {
                        showToast("两次输入密码不一致")
                    }
                }
            }

            //关闭青少年模式
            2 -> {
                // A wrong code leaves teenagerPassword unchanged and keeps the screen open for
                // another try.
                if (UserManager.verifyTeenagerPassword(password)) {
                    UserManager.teenagerPassword = ""
                    showToast("已关闭青少年模式")
                    EventTypes.getInstance()
                        .post(EventTypes.TEEN_MODE_CLOSED)
                    finish()
                } else {
                    showToast("密码错误，请重新输入")
                }
            }
        }
    }
}
