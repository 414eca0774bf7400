/*
 * Exercises the settings page, built directly, after a device or WeChat sign-in. It checks the
 * version, cache, auto-unlock, policy, server, logout and account cancellation rows against
 * backend answers, the shadow download manager, toasts and dialogs found by a view they hold. Two
 * tests change backend state that outlives them: the release version is restored in finally, and a
 * cancelled account is either revoked or left to end the WeChat session.
 */
package com.obvavex.user

import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import backend.Backend
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.file.FileUtil
import com.obvavex.video.TestBackend
import com.obvavex.video.clickInDialog
import com.obvavex.video.dialogWith
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.nextStarted
import com.obvavex.video.settle
import com.obvavex.video.trappingExit
import com.obvavex.video.waitUntil
import com.obvavex.video.weChatSignIn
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
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig
import unnamed.AppUpdateManager
import unnamed.LoadingDialog
import java.io.File
import com.obvavex.account.R as AccountR
import com.obvavex.base.R as BaseR

/** The settings page, opened as the me tab opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun openSettings(): SetActivity = Robolectric.buildActivity(SetActivity::class.java).setup().get()

    /**
     * True while any shown LoadingDialog is still showing; it tells whether a logout request is
     * running or has ended.
     */
    private fun loadingShown() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }

    @Test
    fun theVersionRowSaysLatestOrDownloadsTheNewerRelease() {
        deviceSignIn()
        var set = openSettings()
        val tip = set.findViewById<TextView>(R.id.updateTip)
        // The row's click listener is the sign used here that the version check has answered, so
        // the test waits for it before reading the tip.
        waitUntil { set.findViewById<View>(R.id.kvUpdate).hasOnClickListeners() }
        assertEquals("当前版本V2.4.0", tip.text.toString())
        set.findViewById<View>(R.id.kvUpdate).performClick()
        waitUntil { latestToast() == "当前已是最新版本" }

        Backend.releaseVersion("9.9.9", 2099010100, false)
        try {
            set = openSettings()
            waitUntil { set.findViewById<TextView>(R.id.updateTip).text.startsWith("发现新版本") }
            set.findViewById<View>(R.id.kvUpdate).performClick()
            assertTrue(dialogWith(BaseR.id.tvDialogTitle).findViewById<TextView>(BaseR.id.tvDialogTitle).text.contains("9.9.9"))
            clickInDialog(BaseR.id.btnEnsure)
            val downloads = set.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The download id is read from the update manager's cached reference after the ensure
            // click, and the shadow download manager keeps the enqueued request under that id.
            val request = shadowOf(downloads).getRequest(AppUpdateManager.getCachedUpdateRef()!!.get()!!.downloadId)
            assertEquals(TestBackend.start() + "/media/release.apk", shadowOf(request).uri.toString())
        } finally {
            Backend.releaseVersion("2.4.0", 2024030800, false)
        }
    }

    @Test
    fun theCacheRowShowsTheCacheSizeAndClearsIt() {
        deviceSignIn()
        val cached = File(FileUtil.getCachePath(), "video.cache")
        // 3 * 1024 * 1024 is 3,145,728 bytes, which reads as at least 3 whether a megabyte is
        // taken as 1,048,576 or 1,000,000 bytes; hence the check is >= 3 and not an exact value.
        cached.writeBytes(ByteArray(3 * 1024 * 1024))
        val set = openSettings()
        val row = set.findViewById<ViewGroup>(R.id.kvClear)
        // Child 3 of the clear row is the size label, whose text is a number followed by MB.
        val size = row.getChildAt(3) as TextView
        waitUntil { size.text.endsWith("MB") }
        assertTrue(size.text.removeSuffix("MB").toString().toFloat() >= 3f)
        row.performClick()
        clickInDialog(BaseR.id.tvOk)
        waitUntil { size.text == "0.00MB" }
        assertEquals("清理成功！", latestToast())
        assertFalse(cached.exists())
    }

    @Test
    fun theAutoUnlockSwitchIsKeptByTheBackend() {
        deviceSignIn()
        var set = openSettings()
        // Lets the page load the switch's stored state before it is read, so the unchecked start
        // comes from the loaded state.
        settle()
        val switch = set.findViewById<Switch>(R.id.switchLock)
        assertFalse(switch.isChecked)
        switch.performClick()
        // The click's reply sets this config flag; reopening the page then shows the switch
        // checked from what the backend kept.
        waitUntil { AppConfig.instance.isPrivacyAccepted }
        set = openSettings()
        waitUntil { set.findViewById<Switch>(R.id.switchLock).isChecked }
    }

    @Test
    fun thePolicyRowsOpenTheirOwnPages() {
        deviceSignIn()
        val set = openSettings()
        set.findViewById<View>(R.id.kvPrivacyPolicy).performClick()
        assertTrue(nextStarted(set).getStringExtra("url")!!.endsWith("/privacy"))
        set.findViewById<View>(R.id.kvUserAgree).performClick()
        assertTrue(nextStarted(set).getStringExtra("url")!!.endsWith("/agreement"))
    }

    @Test
    fun theServerSwitchOffersTheBackendAndRestartsOnIt() {
        deviceSignIn()
        val set = openSettings()
        set.findViewById<View>(R.id.kvSwitchServer).performClick()
        val item = dialogWith(BaseR.id.tvItemName).findViewById<TextView>(BaseR.id.tvItemName)
        assertTrue(item.text.endsWith(TestBackend.start()))
        item.performClick()
        assertFalse(UserManager.isLoggedIn())
        // Choosing the server signs the user out, and the app then ends its process while the
        // looper runs for one second; the trap keeps the test alive through that exit.
        trappingExit { settle(1000) }
        val app = RuntimeEnvironment.getApplication()
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
    }

    @Test
    fun logoutAsksFirstAndACancelLeavesTheUserSignedIn() {
        weChatSignIn()
        val set = openSettings()
        val logout = set.findViewById<View>(R.id.tvLoginOut)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        clickInDialog(BaseR.id.tvCancel)
        // Cancelling the dialog sends nothing: no loading dialog appears and the WeChat account is
        // kept.
        assertFalse(loadingShown())
        assertTrue(UserManager.isWeChatAccount())
        logout.performClick()
        clickInDialog(BaseR.id.tvOk)
        // Waits both for the account to change and for the loading dialog to close, so the logout
        // request has fully answered.
        waitUntil { !UserManager.isWeChatAccount() && !loadingShown() }
    }

    /** Cancels the account from settings, where the agreement must be ticked first; the user is then signed out. */
    private fun cancelTheAccount(untickedFirst: Boolean) {
        val set = openSettings()
        set.findViewById<View>(R.id.kvCancel).performClick()
        val dialog = dialogWith(R.id.llBottom)
        // The bottom bar holding the checkbox and confirm button is waited for until it is
        // visible, before any click.
        waitUntil { dialog.findViewById<View>(R.id.llBottom).visibility == View.VISIBLE }
        if (untickedFirst) {
            dialog.findViewById<View>(R.id.tvConfirm).performClick()
            assertEquals("请同意《账号注销重要提醒》", latestToast())
            // Without the tick, confirm shows a toast and leaves the dialog open.
            assertTrue(dialog.isShowing)
        }
        dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        assertFalse(dialog.isShowing)
        // Signed out, the device signs itself in again.
        waitUntil { UserManager.isLoggedIn() && !UserManager.isWeChatAccount() }
        settle()
    }

    @Test
    fun aCancelledAccountCanBeRevokedAtTheNextSignInOrLeft() {
        weChatSignIn()
        cancelTheAccount(untickedFirst = true)
        val login = weChatSignIn()
        var notice = dialogWith(AccountR.id.tvLogout)
        // The countdown is read right after the cancellation, so its leading part is still
        // predictable and only that start is compared.
        assertTrue(notice.findViewById<TextView>(AccountR.id.tvNumber).text.startsWith("剩余注销时间：6天23时"))
        notice.findViewById<View>(AccountR.id.tvLogout).performClick()
        waitUntil { login.isFinishing }
        assertTrue(UserManager.isWeChatAccount())

        // Revoked: the account can be cancelled again, and this time it is left to run out.
        cancelTheAccount(untickedFirst = false)
        weChatSignIn()
        notice = dialogWith(AccountR.id.tvLogout)
        // tvConfirm leaves the cancellation in place: the WeChat session ends and the notice
        // closes.
        notice.findViewById<View>(AccountR.id.tvConfirm).performClick()
        waitUntil { !UserManager.isWeChatAccount() }
        assertFalse(notice.isShowing)
    }
}
