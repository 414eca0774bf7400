/*
 * Each test takes the splash and its privacy dialog from firstLaunch(), clicks one dialog control
 * and checks what follows: the two links start WebViewActivity with AppConfig's addresses, cancel
 * finishes the splash with no consent stored, and ensure stores consent, signs the device in, puts
 * one view into splashContainer and starts MainActivity.
 */
package com.obvavex.video

import android.view.View
import android.widget.FrameLayout
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.model.UserManager
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.PreferenceStore
import com.obvavex.base.R as BaseR

/** The first launch: the privacy dialog, then the start-up that follows agreeing. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FirstLaunchTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun privacyDialogLinksOpenThePrivacyAndAgreementPages() {
        val (splash, dialog) = firstLaunch()
        // Each started intent is taken right after its own click, so the test expects tvProtocol
        // to open privacyUrl and tvPrivacy to open agreementUrl.
        dialog.findViewById<View>(BaseR.id.tvProtocol).performClick()
        val privacy = nextStarted(splash)
        dialog.findViewById<View>(BaseR.id.tvPrivacy).performClick()
        val agreement = nextStarted(splash)
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals(AppConfig.privacyUrl, privacy.getStringExtra("url"))
        assertEquals(AppConfig.agreementUrl, agreement.getStringExtra("url"))
    }

    @Test
    fun decliningThePrivacyDialogClosesTheApp() {
        val (splash, dialog) = firstLaunch()
        dialog.findViewById<View>(BaseR.id.dialogCancel).performClick()
        assertTrue(splash.isFinishing)
        // Declining must leave consent unset, not only close the screen.
        assertFalse(PreferenceStore.isPrivacyAgreed())
    }

    @Test
    fun agreeingStoresConsentLogsTheDeviceInShowsTheSplashAdThenOpensMain() {
        val (splash, dialog) = firstLaunch()
        dialog.findViewById<View>(BaseR.id.dialogEnsure).performClick()
        val main = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(PreferenceStore.isPrivacyAgreed())
        assertTrue(UserManager.isLoggedIn())
        // Exactly one child: the splash ad view is added once.
        assertEquals(1, splash.findViewById<FrameLayout>(BaseR.id.splashContainer).childCount)
    }
}
