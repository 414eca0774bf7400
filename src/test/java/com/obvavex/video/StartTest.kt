/*
 * Checks that the test application is LoveApp, that its services are reachable both through
 * getInstance() and through ModuleManager, and that PageRouter can start MainActivity with no box.
 */
package com.obvavex.video

import com.obvavex.base.module.service.AccountService
import com.obvavex.base.module.service.FundService
import com.obvavex.base.module.service.HomeService
import com.obvavex.base.module.service.UserService
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ModuleManager
import unnamed.PageRouter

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
        // The lookup key is the service's simple class name.
        assertNotNull(ModuleManager.getService<UserService>(UserService::class.java.simpleName))
        assertNotNull(ModuleManager.getService<FundService>(FundService::class.java.simpleName))
        val app = RuntimeEnvironment.getApplication()
        PageRouter.openMainPageWithBox(null)
        // The start is read from the application's shadow, since PageRouter is called with no
        // activity in this test.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
