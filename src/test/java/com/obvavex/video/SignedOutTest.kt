package com.obvavex.video

import android.view.View
import backend.Backend
import com.obvavex.account.LoginActivity
import com.obvavex.base.model.UserManager
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.obvavex.main.R as MainR

/** With the backend out of reach the device stays signed out, and the me tab asks to log in first. */
@RunWith(RobolectricTestRunner::class)
class SignedOutTest {
    companion object {
        @JvmStatic @BeforeClass fun noBackend() {
            val port = Backend.start(0)
            Backend.stop()
            System.setProperty("backend.url", "http://localhost:$port")
        }
    }

    @Test
    fun theMeTabOpensTheLoginPageWhileSignedOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertFalse(UserManager.isLoggedIn())
        // A release build writes the failed requests' messages to no log.
        assertTrue(ShadowLog.getLogsForTag("@@@@@@@@@").isEmpty())
        main.findViewById<View>(MainR.id.mainTabMineIcon).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component!!.className)
    }
}
