/*
 * Tests of MainActivity built directly: a Box for an unknown tab leaves HomeFragment visible, the
 * home tab fills from the backend's catalog, the bottom tabs change colour and selection once
 * signed in, and back opens a leave dialog whose ad fill is reported once and whose buttons close
 * it or finish the activity.
 */
package com.obvavex.video

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvavex.base.model.UserManager
import com.obvavex.base.activity.SplashActivity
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
import org.robolectric.shadows.ShadowDialog
import com.obvavex.main.R as MainR

/** The main page: home tab, bottom tabs, leave dialog. */
@RunWith(RobolectricTestRunner::class)
class MainPageTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun aBoxForATabThatIsNotHereKeepsTheFirstTab() {
        val box = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("objValue", SplashActivity.Box(3))
        val main = Robolectric.buildActivity(MainActivity::class.java, box).setup()
        // The same Box arrives again through onNewIntent, so both the launch intent and a new
        // intent are covered.
        main.newIntent(box)
        assertTrue(main.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!.isVisible)
    }

    @Test
    fun homeTabShowsTheBackendsGroupsAndTheaterList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The ?. calls and the 0 default let the condition be tested before the layout exists or
        // has tabs.
        waitUntil { (main.findViewById<TabLayout>(MainR.id.trendTabLayout)?.tabCount ?: 0) > 0 }
        val tabs = main.findViewById<TabLayout>(MainR.id.trendTabLayout)
        // A tab's title may sit in its custom view's tvTabTitle or in its own text; the check
        // reads whichever is present.
        assertEquals("推荐", (tabs.getTabAt(0)!!.customView?.findViewById<TextView>(MainR.id.tvTabTitle)?.text ?: tabs.getTabAt(0)!!.text).toString())
        waitUntil { (main.findViewById<RecyclerView>(MainR.id.rcContent)?.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun bottomTabsSwitchPagesAndColoursOnceTheDeviceIsSignedIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.findViewById<TextView>(MainR.id.mainTabHomeIcon)
        val watch = main.findViewById<View>(MainR.id.mainTabWatchIcon)
        val mine = main.findViewById<TextView>(MainR.id.mainTabMineIcon)
        // The main page signs the device in by itself.
        waitUntil { UserManager.isLoggedIn() }
        settle()
        home.performClick()
        // The selected tab's text is yellow_fb351e and the others gray_686868; the watch tab is
        // checked through isSelected instead.
        assertEquals(main.getColor(MainR.color.yellow_fb351e), home.currentTextColor)
        watch.performClick()
        assertTrue(watch.isSelected)
        assertEquals(main.getColor(MainR.color.gray_686868), home.currentTextColor)
        mine.performClick()
        assertFalse(watch.isSelected)
        assertEquals(main.getColor(MainR.color.yellow_fb351e), mine.currentTextColor)
    }

    @Test
    fun backShowsTheLeaveDialogWhoseButtonsStayOrExit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fills = { adEvents().count { it?.get("eventId")?.asString == "Ume_ADPadding" && it.get("adidentification")?.asString == "Tiantian_Android_leave_info" } }
        // The count before back is kept because earlier tests in the run may already have reported
        // fills for this slot.
        val before = fills()
        main.onBackPressed()
        val leave = ShadowDialog.getLatestDialog()
        // The leave dialog's ad is one fill, reported once.
        waitUntil { fills() > before }
        // After the first fill, settle(500) leaves time for a duplicate report to arrive, which
        // the equality below would catch.
        settle(500)
        assertEquals(before + 1, fills())
        leave.findViewById<View>(MainR.id.btnClose).performClick()
        assertFalse(leave.isShowing)
        assertFalse(main.isFinishing)
        // A second back opens the dialog again for the exit path.
        main.onBackPressed()
        trappingExit { clickInDialog(MainR.id.btnExit) }
        assertTrue(main.isFinishing)
    }
}
