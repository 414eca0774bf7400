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

/** LoveApp starts and wires its modules. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun loveAppLoadsEveryModuleSoThatPageRouterReachesThem() {
        assertTrue(RuntimeEnvironment.getApplication() is LoveApp)
        assertNotNull(HomeService.getInstance())
        assertNotNull(AccountService.getInstance())
        assertNotNull(ModuleManager.getService<UserService>(UserService::class.java.simpleName))
        assertNotNull(ModuleManager.getService<FundService>(FundService::class.java.simpleName))
        val app = RuntimeEnvironment.getApplication()
        PageRouter.openMainPageWithBox(null)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
