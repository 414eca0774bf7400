/*
 * Shows a fixed blocking screen that offers no action beyond leaving, since both the back button
 * and the confirm button simply close the activity.
 */
package com.obvavex.base.activity

import android.os.Bundle
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity

class ForbidActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forbid)
        setStatusBarAlphaForView(findViewById(R.id.btnBack), 0, false)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnEnsure).setOnClickListener { finish() }
    }
}
