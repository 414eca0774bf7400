/*
 * Shows a personalized-recommendation switch whose state is mirrored in
 * PrivacySettings.isPersonalized. Turning it on saves true at once. Turning it off first opens a
 * confirm dialog, and onPrivacyConfirmResult either saves false or puts the switch back on.
 */
package com.obvavex.user

import android.os.Bundle
import android.widget.CompoundButton
import com.obvavex.base.app.BaseActivity
import com.obvavex.user.databinding.UserActivityPrivacyBinding
import unnamed.PrivacySettings

class PrivacyActivity : BaseActivity() {

    private lateinit var binding: UserActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The stored value is applied before the listener is attached, so this initial state does
        // not pass through onPrivacyToggled.
        binding.privacySwitch.setCheck(PrivacySettings.isPersonalized)
        binding.privacySwitch.setCheckListener { button, isChecked ->
            onPrivacyToggled(button, isChecked)
        }
    }

    private fun onPrivacyToggled(button: CompoundButton, isChecked: Boolean) {
        // Turning off is deferred: PrivacySettings stays true until the dialog result arrives.
        if (!isChecked) {
            showConfirmDialog(
                message = "确定要关闭个性化推荐吗？",
                notice = "关闭后我们将无法为您提供适合您的内容",
                callback = ::onPrivacyConfirmResult
            )
            return
        }
        PrivacySettings.isPersonalized = true
    }

    private fun onPrivacyConfirmResult(result: Boolean) {
        // Confirm saves false. Cancel restores the switch to checked, which matches the still-true
        // stored value.
        if (result) {
            binding.privacySwitch.setCheck(false)
            PrivacySettings.isPersonalized = false
            return
        }
        binding.privacySwitch.setCheck(true)
    }

    companion object {
    }

}
