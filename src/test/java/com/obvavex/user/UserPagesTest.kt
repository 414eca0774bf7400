/*
 * Opens the user module's smaller pages, either directly or from the intent another page starts.
 * It checks what each page does with the clipboard, toasts, dialogs, stored preferences and the
 * backend. Teen mode is driven through its password boxes from both ends: it is set and confirmed
 * from settings, then closed from the me tab's blocking notice. Helpers find a row's switch by
 * child index, fill the password boxes and search a dialog's views by text.
 */
package com.obvavex.user

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.module.service.UserService
import com.obvavex.main.MainActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.clipboard
import com.obvavex.video.clickInDialog
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.nextStarted
import com.obvavex.video.settle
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
import org.robolectric.Shadows.shadowOf
import unnamed.ModuleManager
import unnamed.PreferenceStore
import unnamed.PrivacySettings
import com.obvavex.base.R as BaseR
import com.obvavex.main.R as MainR

/** The user module's other pages: about, teen mode, deletion, messages, privacy and permissions. */
@RunWith(RobolectricTestRunner::class)
class UserPagesTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /** The switch of a settings row. */
    private fun switchOf(row: View) = (row as ViewGroup).getChildAt(5) as CompoundButton

    @Test
    fun aboutCopiesTheContactsAndTheAccountAndOpensThePolicy() {
        deviceSignIn()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("v2.4.0", about.findViewById<TextView>(R.id.tvVersion).text.toString())
        about.findViewById<View>(R.id.tvEmail).performClick()
        assertEquals("客服邮箱已复制", latestToast())
        assertEquals(about.findViewById<TextView>(R.id.tvEmail).text.toString(), clipboard())
        about.findViewById<View>(R.id.btnCopyAccount).performClick()
        assertEquals(UserManager.getProductUserId().toString(), clipboard())
        about.findViewById<View>(R.id.llAgreement).performClick()
        assertEquals(WebViewActivity::class.java.name, nextStarted(about).component!!.className)
    }

    private fun type(page: TeenagerPasswordActivity, code: String) {
        val boxes = page.findViewById<ViewGroup>(R.id.etPassword)
        // Boxes are cleared from the last to the first, so every call starts from empty boxes, and
        // are then filled one digit per box from the left. The page reacts once a full code is in,
        // as the checks after each call show.
        for (i in boxes.childCount - 1 downTo 0) (boxes.getChildAt(i) as EditText).setText("")
        code.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
    }

    @Test
    fun teenModeOpensWithAMatchingPasswordAndClosesOnlyWithIt() {
        deviceSignIn()
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.kvTeenager).performClick()
        val setting = Robolectric.buildActivity(TeenagerSettingActivity::class.java, nextStarted(set)).setup().get()
        setting.findViewById<View>(R.id.btnOperate).performClick()
        val open = Robolectric.buildActivity(TeenagerPasswordActivity::class.java, nextStarted(setting)).setup().get()
        type(open, "1234")
        // A first full code moves the page to its confirm step. A different second code is refused
        // with a toast, and the matching third one brings up the confirm dialog.
        assertEquals("请确认您设置的青少年模式密码", open.findViewById<TextView>(R.id.tvTip).text.toString())
        type(open, "4321")
        assertEquals("两次输入密码不一致", latestToast())
        type(open, "1234")
        // OK, before the dialog's own 3 seconds, turns teen mode on at once.
        clickInDialog(R.id.tvOK)
        assertTrue(open.isFinishing)
        assertEquals("已开启青少年模式", latestToast())
        assertTrue(UserManager.getHasTeenagerPassword())

        // The me tab then holds the user until the password closes teen mode.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(MainR.id.mainTabMineIcon).performClick()
        settle()
        // The me tab's teen mode notice is the latest dialog, and its close button is found by its
        // text.
        val notice = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(notice.isShowing)
        val close = viewWithText(notice.window!!.decorView, "关闭青少年模式")
        close.performClick()
        // The close button starts the password page again; a wrong code keeps teen mode on, while
        // the right one turns it off and closes the notice.
        val closing = Robolectric.buildActivity(TeenagerPasswordActivity::class.java, nextStarted(main)).setup().get()
        type(closing, "9999")
        assertEquals("密码错误，请重新输入", latestToast())
        assertTrue(UserManager.getHasTeenagerPassword())
        type(closing, "1234")
        assertEquals("已关闭青少年模式", latestToast())
        assertFalse(UserManager.getHasTeenagerPassword())
        assertFalse(notice.isShowing)
    }

    /**
     * Searches the tree under root depth-first for a TextView with exactly that text. A subtree
     * without a match throws, runCatching turns that into null and the next child is tried; only
     * the outermost call's throw reaches the test.
     */
    private fun viewWithText(root: View, text: String): View {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            val found = runCatching { viewWithText(root.getChildAt(i), text) }.getOrNull()
            if (found != null) return found
        }
        throw AssertionError("no view shows $text")
    }

    @Test
    fun accountDeletionIsScheduledAndRevoked() {
        weChatSignIn()
        val page = Robolectric.buildActivity(CancellationActivity::class.java).setup().get()
        val button = page.findViewById<TextView>(R.id.btnDelete)
        // Lets the page's start-up requests answer before the button text is read.
        settle()
        assertEquals("注销账号", button.text.toString())
        button.performClick()
        clickInDialog(BaseR.id.tvOk)
        // After confirming, the button flips to its revoke text and the tip describes the
        // scheduled deletion; clicking it again revokes the deletion and flips the text back.
        waitUntil { button.text == "取消注销" }
        assertTrue(page.findViewById<TextView>(R.id.tvTip).text.startsWith("该账号将在"))
        button.performClick()
        waitUntil { button.text == "注销账号" }
        assertEquals("取消注销成功", latestToast())
    }

    @Test
    fun messagesListTheNoticesAndAClickMarksOneRead() {
        deviceSignIn()
        val page = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rcList)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The adapter count rises before the rows are laid out, so the looper runs a little longer
        // before child 0 is read.
        settle(300)
        val row = list.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivRead).visibility)
        row.performClick()
        waitUntil { latestToast() == "此消息已读" }
        settle(300)
        // Child 0 is read again after the update, because the row may have been rebound or
        // replaced.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.ivRead).visibility)
    }

    @Test
    fun turningPersonalisationOffAsksFirst() {
        // No sign-in here; the switch starts checked.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val switch = switchOf(page.findViewById(R.id.privacySwitch))
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the switch off is confirmed first: cancelling leaves both the switch and
        // PrivacySettings on, and OK turns both off.
        clickInDialog(BaseR.id.tvCancel)
        assertTrue(switch.isChecked)
        assertTrue(PrivacySettings.isPersonalized)
        switch.performClick()
        clickInDialog(BaseR.id.tvOk)
        assertFalse(switch.isChecked)
        assertFalse(PrivacySettings.isPersonalized)
    }

    @Test
    fun thePermissionPageFromTheUserServiceSendsPermissionsToTheSystemAndKeepsTheRest() {
        val main = deviceSignIn()
        // The user service is looked up by its simple class name, the key this test queries the
        // module registry with.
        ModuleManager.getService<UserService>(UserService::class.java.simpleName)!!.openSettingPermissionsPage(main)
        val page = Robolectric.buildActivity(SettingPermissionsActivity::class.java, nextStarted(main)).setup().get()
        switchOf(page.findViewById(R.id.cameraSwitch)).performClick()
        // The camera switch starts the system's app details screen for this package, with a
        // package: data URI.
        val system = shadowOf(page).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.action)
        assertEquals("package:" + page.packageName, system.dataString)
        switchOf(page.findViewById(R.id.specialServiceSwitch)).performClick()
        // The special service and notification switches are kept in PreferenceStore under these
        // keys instead.
        assertTrue(PreferenceStore.getBoolean("SettingPermissionsActivity_special_service"))
        switchOf(page.findViewById(R.id.notificationSwitch)).performClick()
        assertTrue(PreferenceStore.getBoolean("SettingPermissionsActivity_isNotificationOpened"))
    }
}
