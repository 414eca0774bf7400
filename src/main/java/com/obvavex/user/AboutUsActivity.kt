/*
 * About screen that shows the version and lets the user copy the support email, the phone number
 * or the account to the clipboard, or open the privacy policy page. onCreate inflates the view
 * binding, sets a white status bar and wires each click to a private handler. start() launches the
 * screen from a given Context.
 */
package com.obvavex.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.obvavex.base.app.BaseActivity
import com.obvavex.user.databinding.UserActivityAboutUsBinding

import unnamed.AppHelper
import unnamed.BatchStore
import unnamed.PageRouter

class AboutUsActivity : BaseActivity() {

    private lateinit var binding: UserActivityAboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)

        binding.tvVersion.text = "当前版本：2.4.0"

        binding.tvEmail.setOnClickListener { onCopyEmailClick(it) }

        binding.tvPhone.setOnClickListener { onCopyPhoneClick(it) }

        binding.llAgreement.setOnClickListener { onAgreementClick(it) }

        // This overwrites the version text set a few lines above, so this value is the one shown.
        binding.tvVersion.text = "v2.4.0"
        binding.btnCopyAccount.setOnClickListener { onCopyAccountClick(it) }
    }

    private fun onCopyEmailClick(v: View) {
        showToast("客服邮箱已复制")
        // Copies whatever the TextView currently displays, so the copied value follows the layout
        // text.
        AppHelper.copyToClipboard(binding.tvEmail.text.toString())
    }

    private fun onCopyPhoneClick(v: View) {
        AppHelper.copyToClipboard(binding.tvPhone.text.toString())
        showToast("客服电话已复制")
    }

    private fun onAgreementClick(v: View) {
        PageRouter.openPrivacyPolicyPage(this)
    }

    /**
     * 复制账号
     */
    private fun onCopyAccountClick(v: View) {
        // The account comes from BatchStore rather than from a view, and no toast is shown, unlike
        // the email and phone handlers.
        AppHelper.copyToClipboard(BatchStore.getAccount())
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
