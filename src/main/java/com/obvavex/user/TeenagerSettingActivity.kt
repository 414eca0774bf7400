/*
 * Shows the teen-mode setting screen; its button starts TeenagerPasswordActivity in mode 0 to set
 * a new password and then finishes this activity, so going back from the password screen does not
 * return here.
 */
package com.obvavex.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.obvavex.base.app.BaseActivity
import com.obvavex.user.databinding.UsrActivityTeenagerSettingBinding

class TeenagerSettingActivity : BaseActivity() {
    private lateinit var binding: UsrActivityTeenagerSettingBinding

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TeenagerSettingActivity::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UsrActivityTeenagerSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        binding.btnOperate.setOnClickListener {
            TeenagerPasswordActivity.start(this, 0)
            finish()
        }
    }
}
