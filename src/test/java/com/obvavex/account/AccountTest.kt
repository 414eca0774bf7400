/*
 * Robolectric tests that drive the account pages against the test backend, which starts once for
 * the class. Each test first signs in as a device account, then clicks real views and waits on
 * UserManager state, on a page finishing or on toasts. One test points AppConfig.wealthHost at an
 * unreachable address and puts the old value back in finally, so later tests in this JVM keep the
 * real host. Another test reads back the SMS code the backend recorded so it can bind a mobile
 * number with both a wrong code and the right one.
 */
package com.obvavex.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import backend.Backend
import com.obvavex.base.model.UserManager
import com.obvavex.base.module.service.AccountService
import com.obvavex.video.TestBackend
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
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.ModuleManager

/** Signing in with WeChat and binding a mobile number. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        /**
         * Runs once before any test in the class, so every request the pages send reaches the test
         * backend.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun weChatSignInWaitsForTheAgreementAndThenLeavesTheLoginPage() {
        deviceSignIn()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvSubmit).performClick()
        // With the agreement box unticked, the click only shows this toast; the settle and the
        // check after it show that no WeChat sign-in began.
        assertEquals("请勾选同意以下协议", latestToast())
        settle(300)
        assertFalse(UserManager.isWeChatAccount())
        login.findViewById<CheckBox>(R.id.ckAgreeWith).isChecked = true
        login.findViewById<View>(R.id.tvSubmit).performClick()
        // Once the box is ticked, the same click signs in with WeChat and closes the login page;
        // both must hold before the wait ends.
        waitUntil { UserManager.isWeChatAccount() && login.isFinishing }
    }

    @Test
    fun signingInAndOutEndWhileTheBalanceIsOutOfReach() {
        deviceSignIn()
        val wealthHost = AppConfig.wealthHost
        // Nothing is expected to listen on port 1 of localhost, so every request to the wealth
        // host goes unanswered.
        AppConfig.wealthHost = "http://localhost:1"
        try {
            val login = weChatSignIn()
            waitUntil { login.isFinishing }
            var coins: Int? = null
            // The callback must still fire when the host can't be reached; waiting for a non-null
            // value shows that the fetch ends rather than hangs.
            UserManager.fetchHostIndex(true) { coins = it }
            waitUntil { coins != null }
            var signedOut = false
            UserManager.logout { signedOut = true }
            waitUntil { signedOut }
        } finally {
            // Put back even when an assertion fails, so the unreachable host never leaks into the
            // next test.
            AppConfig.wealthHost = wealthHost
        }
    }

    @Test
    fun bindingAMobileNeedsTheCodeThatWasSent() {
        val main = deviceSignIn()
        ModuleManager.getService<AccountService>(AccountService::class.java.simpleName)!!.openBindMobilePage(main)
        val page = Robolectric.buildActivity(BindMobileActivity::class.java, nextStarted(main)).setup().get()
        val mobile = page.findViewById<EditText>(R.id.etMobile)
        val code = page.findViewById<EditText>(R.id.etCode)
        val toasts = ShadowToast.shownToastCount()
        page.findViewById<View>(R.id.sendCodeButton).performClick()
        settle(300)
        // With the mobile field still empty, the click sends nothing and shows no toast, so the
        // toast count stays unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount())

        mobile.setText("13912345678")
        page.findViewById<View>(R.id.sendCodeButton).performClick()
        waitUntil { latestToast() == "验证码已发送，请注意查收" }
        val sent = Backend.smsCode("13912345678")!!
        // Chooses a code that is sure to differ from the one sent: 111111 if the backend sent
        // 000000, and 000000 otherwise.
        code.setText(if (sent == "000000") "111111" else "000000")
        page.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { latestToast() == "验证码错误或已过期" }
        // A wrong code leaves the bind page open so that the user can try again.
        assertFalse(page.isFinishing)
        code.setText(sent)
        page.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { page.isFinishing }
        assertEquals("手机号绑定成功", latestToast())
        // A successful bind stores the number on the user info and leaves the user signed in.
        assertEquals("13912345678", UserManager.getUserInfo().mobile)
        assertTrue(UserManager.isLoggedIn())
    }
}
