package com.obvavex.base

import com.igexin.sdk.message.GTNotificationMessage
import com.obvavex.base.activity.NotifyActivity
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.push.getuipush.GTIntentServices
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import com.obvavex.main.SearchActivity
import com.obvavex.user.PersonFragment
import com.obvavex.video.TestBackend
import com.obvavex.video.deviceSignIn
import com.obvavex.video.nextStarted
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PreferenceStore

/** A clicked push notification and the notify page: each opens the app where it points. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Set before every test so the pages behave as they would for a user who has agreed to the
     * privacy terms.
     */
    @Before fun agreed() = PreferenceStore.setPrivacyAgreed(true)

    /** The main page that a click on a notification with [payload] opens, through the splash page. */
    private fun clickNotification(payload: String): MainActivity {
        val service = Robolectric.setupService(GTIntentServices::class.java)
        service.onNotificationMessageClicked(service, GTNotificationMessage("intent:#Intent;S.payload=$payload;end"))
        // The service starts the splash from the application context, so its intent is read from
        // the application, not from an activity.
        val toSplash = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get()
        // Returns the main page that the splash started, so callers can read whatever that page
        // starts next.
        return Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
    }

    /**
     * One test: both paths open pages through the application that the app keeps from its start,
     * which is this JVM's first (each test class runs in its own JVM).
     */
    @Test
    fun aNotificationOpensThePlayerTheMeTabOrAWebPageAndTheNotifyPageOpensTheApp() {
        // Nothing of the app is open: the notify page starts it from the splash page.
        val alone = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        // With no app page open, the notify page can only start the app from the beginning, at the
        // splash page.
        assertEquals(SplashActivity::class.java.name, nextStarted(alone).component!!.className)
        assertTrue(alone.isFinishing)

        val main = deviceSignIn()
        // The playdetail address carries JSON params, and its fakeId comes through as an extra on
        // the compilation page's intent.
        val player = nextStarted(clickNotification("seevideo://playdetail?params={\"fakeId\":\"c102\"}"))
        assertEquals(CompilationActivity::class.java.name, player.component!!.className)
        assertEquals("c102", player.getStringExtra("fakeId"))
        assertEquals(6, player.getIntExtra("sourceFrom", 0))

        val me = clickNotification("seevideo://mine")
        // The mine address starts no new page; it switches the main page to its PersonFragment
        // tab, so the test waits for that fragment to show.
        waitUntil { me.supportFragmentManager.fragments.any { it is PersonFragment && it.isVisible } }

        // TestBackend.start also gives the backend's base address, so the web address points at
        // the test backend.
        val url = TestBackend.start() + "/share"
        val web = nextStarted(clickNotification("seevideo://h5?params={\"h5\":\"$url\"}"))
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("url"))

        // With the main page open, the notify page brings it forward and closes the other pages.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val notify = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(notify).component!!.className)
        assertTrue(search.isFinishing)
        // Only the other pages close; the main page that was brought forward stays open.
        assertFalse(main.isFinishing)
    }
}
