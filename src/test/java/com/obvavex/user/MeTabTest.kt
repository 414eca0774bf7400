/*
 * Publishes a newer release on the backend, opens the main page and switches to the me tab. There
 * a device account shows the login prompt, its product user id and an update dot on the settings
 * row. Each row is then clicked in turn and must start its own page, and afterwards the dot is
 * gone and the stored update flag is false. The finally block puts the backend's release back, so
 * later tests see the app as up to date.
 */
package com.obvavex.user

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.obvavex.account.LoginActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.model.UserManager
import com.obvavex.fund.KCoinRecordActivity
import com.obvavex.fund.RechargeActivity
import com.obvavex.main.MainActivity
import com.obvavex.main.MyLikeActivity
import com.obvavex.main.ReservationRecordActivity
import com.obvavex.main.WatchRecordActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.nextStarted
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceStore
import com.obvavex.main.R as MainR

/** The me tab: the device's profile with its login prompt, the update dot, and each row's page. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun theMeTabShowsTheProfileAndTheUpdateDotAndEachRowOpensItsPage() {
        Backend.releaseVersion("9.9.9", 2099010100, false)
        try {
            // Built without deviceSignIn, so sessions left by earlier tests are not signed out
            // first; the test waits for the page to sign the device in.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { UserManager.isLoggedIn() }
            settle()
            main.findViewById<View>(MainR.id.mainTabMineIcon).performClick()
            waitUntil { main.findViewById<TextView>(R.id.tvNickname)?.text == "点击登录" }
            assertEquals("ID:" + UserManager.getProductUserId(), main.findViewById<TextView>(R.id.tvUserId).text)
            val settings = main.findViewById<ViewGroup>(R.id.settingsItem)
            // Child 1 of the settings row is the update dot, which becomes visible once the
            // version check has answered.
            val dot = settings.getChildAt(1)
            waitUntil { dot.visibility == View.VISIBLE }

            val pages = listOf(
                R.id.tvNickname to LoginActivity::class.java,
                R.id.settingsItem to SetActivity::class.java,
                R.id.llOrders to MyLikeActivity::class.java,
                R.id.llService to WatchRecordActivity::class.java,
                R.id.llKcoinRecord to KCoinRecordActivity::class.java,
                R.id.llInvite to ReservationRecordActivity::class.java,
                R.id.llWebPage to WebViewActivity::class.java,
                R.id.tvVipState to RechargeActivity::class.java
            )
            // nextStarted takes each started intent off the queue, so every click is matched with
            // the page it started and not with an earlier one.
            for ((row, page) in pages) {
                main.findViewById<View>(row).performClick()
                assertEquals(page.name, nextStarted(main).component!!.className)
            }
            // Opening settings put the dot out, and it stays out.
            assertEquals(View.GONE, dot.visibility)
            assertFalse(PreferenceStore.getBoolean("UPDATE_CLICK", false))
        } finally {
            Backend.releaseVersion("2.4.0", 2024030800, false)
        }
    }
}
