/*
 * Robolectric tests of three pages that run on their own against the test backend. The hot splash
 * test clears any earlier session and opens the main page. It waits until the user is signed in,
 * the ad SDK is ready and the hot-open ad is available, then sends the main page to the background
 * and back so that SplashHotActivity starts. The forbid page must close from either of its
 * buttons. The photo preview must show the chosen photo and close when the photo is tapped.
 */
package com.obvavex.base

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.obvavex.base.activity.ForbidActivity
import com.obvavex.base.activity.PhotoPreviewActivity
import com.obvavex.base.activity.SplashHotActivity
import com.obvavex.base.model.UserManager
import com.obvavex.main.MainActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.nextStarted
import com.obvavex.video.signOutEarlierSession
import com.obvavex.video.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdvertManager
import unnamed.AppSdkManager
import unnamed.PreferenceStore

/** Pages that stand alone: the hot-start splash, the forbid page and the photo preview. */
@RunWith(RobolectricTestRunner::class)
class StandalonePagesTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Before fun agreed() = PreferenceStore.setPrivacyAgreed(true)

    @Test
    fun comingBackToTheAppShowsTheHotSplashUntilItsAdCloses() {
        // Drops the account an earlier test left behind, so the main page signs in afresh.
        signOutEarlierSession()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { UserManager.isLoggedIn() && AppSdkManager.isAdSdkInited() && AdvertManager.hotOpenAd.advertisementStatus }
        // Pause and stop, followed by start, act like leaving the app and coming back; the return
        // is what starts the hot splash.
        main.pause().stop()
        main.start()
        val hot = Robolectric.buildActivity(SplashHotActivity::class.java, nextStarted(main.get())).setup().get()
        val ad = hot.findViewById<ViewGroup>(R.id.splashContainer)
        // The ad's view goes into the container first; the page closes itself only after that.
        waitUntil { ad.childCount > 0 }
        waitUntil { hot.isFinishing }
    }

    @Test
    fun theForbidPageClosesFromEitherButton() {
        // A fresh page is built for each button, because the first click already finishes the
        // page.
        for (button in listOf(R.id.btnBack, R.id.btnEnsure)) {
            val page = Robolectric.buildActivity(ForbidActivity::class.java).setup().get()
            page.findViewById<View>(button).performClick()
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun thePhotoPreviewShowsItsPhotoAndATapClosesIt() {
        val urls = arrayOf(TestBackend.start() + "/media/a.png", TestBackend.start() + "/media/b.png")
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
            .putExtra("urls", urls).putExtra("index", 1)
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
        // The pager's page for position 1 is found by its tag.
        val page = preview.findViewById<ViewGroup>(R.id.viewPager).findViewWithTag<ViewGroup>(1)
        // The wait ends when the page's second child is hidden; a tap on its first child must then
        // close the preview.
        waitUntil { page.getChildAt(1).visibility == View.GONE }
        page.getChildAt(0).performClick()
        assertTrue(preview.isFinishing)
    }
}
