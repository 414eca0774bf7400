/*
 * Runs MainActivity against an address where nothing listens, so no sign-in succeeds: the me tab
 * and a Box(2) launch must start LoginActivity, and on coming back from it nothing new starts and
 * HomeFragment stays visible.
 */
package com.obvavex.video

import android.content.Intent
import android.view.View
import backend.Backend
import com.obvavex.account.LoginActivity
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.model.UserManager
import com.obvavex.main.HomeFragment
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.obvavex.main.R as MainR

/** With the backend out of reach the device stays signed out, and the me tab asks to log in first. */
@RunWith(RobolectricTestRunner::class)
class SignedOutTest {
    companion object {
        @JvmStatic @BeforeClass fun noBackend() {
            // start(0) binds a free port and stop() releases it at once, so backend.url names a
            // local port with no server behind it.
            val port = Backend.start(0)
            Backend.stop()
            System.setProperty("backend.url", "http://localhost:$port")
        }
    }

    @Test
    fun theMeTabOpensTheLoginPageWhileSignedOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // After settle(), the device must still be signed out.
        assertFalse(UserManager.isLoggedIn())
        // A release build writes the failed requests' messages to no log.
        assertTrue(ShadowLog.getLogsForTag("@@@@@@@@@").isEmpty())
        main.findViewById<View>(MainR.id.mainTabMineIcon).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun aLaunchForTheMeTabOpensTheLoginPageOverTheFirstTab() {
        val box = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("objValue", SplashActivity.Box(2))
        val main = Robolectric.buildActivity(MainActivity::class.java, box).setup()
        // The Box(2) launch alone starts LoginActivity, with no tab clicked.
        assertEquals(LoginActivity::class.java.name, nextStarted(main.get()).component!!.className)
        // Stopping and resuming stands for coming back from the login page; the box must not fire
        // a second time.
        main.stop().restart().start().resume()
        assertEquals(null, shadowOf(main.get()).nextStartedActivity)
        assertTrue(main.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!.isVisible)
    }
}
