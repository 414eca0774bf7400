package com.obvavex.video

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.material.tabs.TabLayout
import com.obvavex.account.LoginActivity
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.UserInfoEntity
import com.obvavex.base.module.service.AccountService
import com.obvavex.base.module.service.FundService
import com.obvavex.base.module.service.HomeService
import com.obvavex.base.module.service.UserService
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig
import unnamed.AppInitializer
import unnamed.BatchStore
import unnamed.ModuleManager
import unnamed.PageRouter
import unnamed.PreferenceStore
import com.obvavex.base.R as BaseR
import com.obvavex.main.R as MainR

/** A later launch, with consent stored. */
@RunWith(RobolectricTestRunner::class)
class LaterLaunchTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun laterLaunchesSkipTheDialogAndAForcedUpdateShowsTheUpdateDialog() {
        PreferenceStore.instance.setPrivacyAgreed(true)
        Backend.releaseVersion("9.9.9", 2099010100, true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(BaseR.id.tvDialogTitle) != null }
            val update = ShadowDialog.getLatestDialog()
            assertTrue(update.isShowing)
            assertTrue(update.findViewById<TextView>(BaseR.id.tvDialogTitle).text.contains("9.9.9"))
            assertEquals(null, shadowOf(splash).nextStartedActivity)
        } finally {
            Backend.releaseVersion("2.4.0", 2024030800, false)
        }
    }
}
