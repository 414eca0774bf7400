/*
 * Two launches with consent already stored: one against a forced release, expecting the update
 * dialog and no next activity, and one from a seevideo link whose params value is not JSON,
 * expecting the splash to finish.
 */
package com.obvavex.video

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import backend.Backend
import com.obvavex.base.activity.SplashActivity
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PreferenceStore
import com.obvavex.base.R as BaseR

/** A later launch, with consent stored. */
@RunWith(RobolectricTestRunner::class)
class LaterLaunchTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun laterLaunchesSkipTheDialogAndAForcedUpdateShowsTheUpdateDialog() {
        PreferenceStore.setPrivacyAgreed(true)
        // On the backend this makes 9.9.9 (code 2099010100) the latest release and, with force
        // true, also the minimum code, so any lower installed code gets needForceUpdate.
        Backend.releaseVersion("9.9.9", 2099010100, true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val update = dialogWith(BaseR.id.tvDialogTitle)
            assertTrue(update.isShowing)
            assertTrue(update.findViewById<TextView>(BaseR.id.tvDialogTitle).text.contains("9.9.9"))
            assertEquals(null, shadowOf(splash).nextStartedActivity)
        } finally {
            // Restores a non-forced release so that later tests on the same backend see no forced
            // update.
            Backend.releaseVersion("2.4.0", 2024030800, false)
        }
    }

    @Test
    fun aLinkWhoseParamsAreNotJsonLeadsToTheMainPage() {
        PreferenceStore.setPrivacyAgreed(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setData(Uri.parse("seevideo://playdetail?params=c1001"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        waitUntil { splash.isFinishing }
    }
}
