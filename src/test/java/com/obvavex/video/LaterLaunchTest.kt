package com.obvavex.video

import android.widget.TextView
import backend.Backend
import com.obvavex.base.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        PreferenceStore.instance.setPrivacyAgreed(true)
        Backend.releaseVersion("9.9.9", 2099010100, true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val update = dialogWith(BaseR.id.tvDialogTitle)
            assertTrue(update.isShowing)
            assertTrue(update.findViewById<TextView>(BaseR.id.tvDialogTitle).text.contains("9.9.9"))
            assertEquals(null, shadowOf(splash).nextStartedActivity)
        } finally {
            Backend.releaseVersion("2.4.0", 2024030800, false)
        }
    }
}
