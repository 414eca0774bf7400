/*
 * Covers three flows: the find feed's ad card showing its no-ad animation, the recommend sheet
 * that holds back the first exit from the player, and a pushed web page whose share button opens
 * the share sheet on that page. Each flow starts from its own entry point (sign-in, splash or a
 * start box) and waits only on the results it needs.
 */
package com.obvavex.main

import android.view.View
import android.view.ViewGroup
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.main.view.VerticalViewPager
import com.obvavex.video.TestBackend
import com.obvavex.video.openPlayer
import com.obvavex.video.deviceSignIn
import com.obvavex.video.dialogWith
import com.obvavex.video.nextStarted
import com.obvavex.video.open
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.PreferenceStore
import unnamed.StartupTask
import com.obvavex.base.R as BaseR

/** The find feed's ad card, the recommend sheet on leaving the player, and the web page's share button. */
@RunWith(RobolectricTestRunner::class)
class PlayerAndFeedTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Searches depth first and returns the first VerticalViewPager under view, or null if there is
     * none.
     */
    private fun feedIn(view: View): VerticalViewPager? {
        if (view is VerticalViewPager) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) feedIn(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Real graphics decode the WebP art as a device without the animated decoder does: as a bitmap. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFindFeedShowsItsAdCardWithTheNoAdAnimation() {
        val main = deviceSignIn()
        main.findViewById<View>(R.id.mainTabWatchIcon).performClick()
        var feed: VerticalViewPager? = null
        // The wait needs more than five items so that item 4 exists to move to.
        waitUntil {
            feed = feedIn(main.window.decorView)
            (feed?.adapter?.count ?: 0) > 5
        }
        // The draw ad comes after every fourth compilation: its no-ad animation shows until the ad does.
        feed!!.currentItem = 4
        settle()
        // Passes if some page child's flAdvert has children, meaning the ad card has content in
        // place.
        assertTrue((0 until feed!!.childCount).any { (feed!!.getChildAt(it).findViewById<ViewGroup>(R.id.flAdvert)?.childCount ?: 0) > 0 })
    }

    @Test
    fun leavingThePlayerFirstOffersTheRecommendSheet() {
        PreferenceStore.setPrivacyAgreed(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The player is opened only after the startup config has loaded and its open flag is set.
        waitUntil { StartupTask.config.open }
        val player = openPlayer("c101", 0).get()
        settle()
        player.onBackPressed()
        val sheet = dialogWith(R.id.cancelView)
        // Pressing back shows the sheet and leaves the player running; only clicking cancelView
        // finishes it.
        assertFalse(player.isFinishing)
        sheet.findViewById<View>(R.id.cancelView).performClick()
        waitUntil { player.isFinishing }
    }

    @Test
    fun aPushedWebPageSharesThroughTheShareSheet() {
        deviceSignIn()
        // TestBackend.start returns the base URL, so the box's url points at the backend's /share
        // page.
        val main = open<MainActivity> { MainActivity.startWithBox(it, SplashActivity.Box(1007, url = TestBackend.start() + "/share")) }
        val toWeb = nextStarted(main)
        // The started intent is then used to build WebViewActivity itself.
        assertTrue(toWeb.getBooleanExtra("isShare", false))
        val web = Robolectric.buildActivity(WebViewActivity::class.java, toWeb).setup().get()
        web.findViewById<View>(BaseR.id.btnShare).performClick()
        val sheet = dialogWith(BaseR.id.btnSession)
        assertTrue(sheet.isShowing)
        // The sheet must belong to the web activity.
        assertEquals(web, (sheet as com.obvavex.base.share.ShareDialog).activity)
    }
}
