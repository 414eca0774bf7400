/*
 * Robolectric tests of the fund module's screens, run against the test backend: invite codes, the
 * invite list, coin and money records, withdrawing, K-coin recharge and the task page. Accounts
 * come from helpers. deviceSignIn and signOutEarlierSession give a device account, weChatSignIn
 * gives the WeChat one, and weChatUserWithAFriend leaves the WeChat user with one invited friend
 * so that it has income. The tests act through views and wait on text, toasts, list counts and the
 * WeChat shares the provider records. Frames stay paused so that the pulsing invite ring cannot
 * keep the looper busy.
 */
package com.obvavex.fund

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.alipay.sdk.app.PayTask
import com.daohen.social.wx.library.WxProvider
import com.google.zxing.client.android.Intents
import com.obvavex.account.BindMobileActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ResultCallback
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.fund.model.SignResultEntity
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.obvavex.video.TestBackend
import com.obvavex.video.clipboard
import com.obvavex.video.clickInDialog
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.nextStarted
import com.obvavex.video.open
import com.obvavex.video.settle
import com.obvavex.video.signOutEarlierSession
import com.obvavex.video.waitUntil
import com.obvavex.video.weChatSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import api.FundApi
import java.util.UUID
import kotlin.math.roundToInt
import unnamed.AppConfig
import unnamed.BatchStore
import unnamed.PreferenceStore

/** The invite, record, withdraw, K-coin recharge and task screens of the fund module. */
@RunWith(RobolectricTestRunner::class)
class FundScreensTest {
    companion object {
        /**
         * Starts the test backend once for every test in the class.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * The invite screen's ring pulses for as long as it shows. Robolectric moves its clock on by
     * itself for each frame while the choreographer runs, so an endless animation would never let
     * the looper idle: frames here run only as the tests move the clock (waitUntil, settle).
     */
    @Before fun framesFollowTheTestsClock() = ShadowChoreographer.setPaused(true)

    /** The app adds no route to the task page: a page hosts it here as a tab of the main page would. */
    class MakeMoneyHost : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val page = FrameLayout(this).apply { id = View.generateViewId() }
            setContentView(page)
            // commitNow adds the fragment before onCreate returns, so setup() leaves the task
            // page's views ready to be found.
            supportFragmentManager.beginTransaction().add(page.id, MakeMoneyFragment()).commitNow()
        }
    }

    /**
     * Gives zero while the list has no adapter yet, so waits on counts don't throw before the data
     * arrive.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** A WeChat user's own invite code, read from the invite screen. */
    private fun weChatUsersCode(): String {
        weChatSignIn()
        val invite = open<InviteActivity> { InviteActivity.start(it) }
        val code = invite.findViewById<TextView>(R.id.tvMyCode)
        // The text counts as the code only once it carries the prefix.
        waitUntil { code.text.startsWith("我的邀请码：") }
        // For example, 我的邀请码：ABC123 gives ABC123.
        return code.text.removePrefix("我的邀请码：").toString()
    }

    /** The WeChat user invites a new device account, and is then signed in again. */
    private fun weChatUserWithAFriend(): String {
        val code = weChatUsersCode()
        // A new device account now plays the friend who binds the code.
        signOutEarlierSession()
        val invite = open<InviteActivity> { InviteActivity.start(it) }
        // The bind button must be showing before a code can be typed and sent.
        waitUntil { invite.findViewById<View>(R.id.tvGoInvite).visibility == View.VISIBLE }
        invite.findViewById<EditText>(R.id.etCode).setText(code)
        invite.findViewById<View>(R.id.tvGoInvite).performClick()
        waitUntil { latestToast() == "好友邀请码绑定成功" }
        // Back to the WeChat user, which now has one invited friend.
        weChatSignIn()
        return code
    }

    @Test
    fun inviteShowsAndSharesTheOwnCodeAndBindsAFriendsCode() {
        val code = weChatUsersCode()
        val own = open<InviteActivity> { InviteActivity.start(it) }
        waitUntil { own.findViewById<TextView>(R.id.tvMyCode).text.endsWith(code) && own.findViewById<TextView>(R.id.tvSuccNum).text.isNotBlank() }
        // Read before the friend binds, so the count can later be checked to rise by exactly one.
        val invited = own.findViewById<TextView>(R.id.tvSuccNum).text.toString().toInt()
        own.findViewById<View>(R.id.tvCopyCode).performClick()
        assertEquals(code, clipboard())
        own.findViewById<View>(R.id.ivShare).performClick()
        own.findViewById<View>(R.id.ivPoster).performClick()
        // The share button shares the link and the poster button shares an image, so they are the
        // last two shares, in that order.
        val (link, poster) = WxProvider.get().shares.takeLast(2)
        assertEquals(AppConfig.shareLink(code), link.url)
        // The link is sent to a chat, not to the timeline.
        assertTrue(link.toSession)
        assertNotNull(poster.thumb)
        own.findViewById<View>(R.id.llInviteList).performClick()
        assertEquals(InviteListActivity::class.java.name, nextStarted(own).component!!.className)
        // The title bar's third child opens the web page on the invite rule address.
        own.findViewById<ViewGroup>(R.id.titleBar).getChildAt(2).performClick()
        assertTrue(nextStarted(own).getStringExtra("url")!!.endsWith("/inviteRule"))

        // A new account binds the code; an unknown code is refused first.
        signOutEarlierSession()
        val friend = open<InviteActivity> { InviteActivity.start(it) }
        waitUntil { friend.findViewById<View>(R.id.tvGoInvite).visibility == View.VISIBLE }
        friend.findViewById<EditText>(R.id.etCode).setText("NOCODE")
        friend.findViewById<View>(R.id.tvGoInvite).performClick()
        waitUntil { latestToast() == "邀请码不存在" }
        friend.findViewById<EditText>(R.id.etCode).setText(code)
        friend.findViewById<View>(R.id.tvGoInvite).performClick()
        waitUntil { latestToast() == "好友邀请码绑定成功" }
        // Once a code is bound, the bind button hides.
        assertEquals(View.GONE, friend.findViewById<View>(R.id.tvGoInvite).visibility)

        weChatSignIn()
        val stats = open<InviteActivity> { InviteActivity.start(it) }
        // Back as the inviter, the invited count reads one more than before: for example, 3
        // becomes 4.
        waitUntil { stats.findViewById<TextView>(R.id.tvSuccNum).text == "${invited + 1}" }
    }

    @Test
    fun theInviteListPagesThroughTheFriendsAndRemindsThem() {
        val code = weChatUsersCode()
        // Kept so that the original device id can be restored after the loop.
        val device = BatchStore.androidId
        // Binds 21 friends, one more than the 20 rows the list first loads, so a second page must
        // be fetched.
        repeat(21) {
            // Signing out signs a new device in, and it binds the code.
            BatchStore.androidId = UUID.randomUUID().toString()
            var bound = false
            UserManager.logout {
                // The bind runs inside the logout callback, once the new device account has
                // replaced the old one; bound only marks that onResult was called.
                FundApi.bindInvite(code, 0, 0, object : ResultObserver<BaseResult>(null, false) { override fun onResult(result: BaseResult) { bound = true } })
            }
            waitUntil { bound }
        }
        // Restores the first device id before the WeChat user signs back in.
        BatchStore.androidId = device
        weChatSignIn()
        val list = open<InviteListActivity> { InviteListActivity.launch(it) }
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        val friends = rows.adapter as BaseQuickAdapter<*, *>
        // The first load holds exactly 20 friends.
        waitUntil { friends.data.size == 20 }
        // Scrolling to the last row makes the list load more than the first 20.
        rows.scrollToPosition(rows.count() - 1)
        waitUntil { friends.data.size > 20 }
        rows.scrollToPosition(0)
        // Gives the scroll back to the top time to lay out the first row before it is clicked.
        settle(300)
        val shares = WxProvider.get().shares.size
        // The first row's remind button adds exactly one WeChat share.
        rows.getChildAt(0).findViewById<View>(R.id.tvGo).performClick()
        assertEquals(shares + 1, WxProvider.get().shares.size)
        list.findViewById<View>(R.id.btnInvite).performClick()
        assertEquals(InviteActivity::class.java.name, nextStarted(list).component!!.className)
        // The invite button opens the invite page and closes the list.
        assertTrue(list.isFinishing)
    }

    @Test
    fun aFriendsCodeIsTypedOrScanned() {
        val code = weChatUsersCode()
        signOutEarlierSession()
        val page = open<InputCodeActivity> { InputCodeActivity.start(it) }
        page.findViewById<View>(R.id.btnConfirm).performClick()
        // With the field empty, the page only shows this prompt.
        assertEquals("请输入邀请码，或者扫描对方的邀请二维码", latestToast())
        page.findViewById<EditText>(R.id.etCode).setText("NOCODE")
        page.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { latestToast() == "邀请码不存在" }
        // The scanner answers with what it read: the friend's invite link.
        page.findViewById<View>(R.id.ivScan).performClick()
        val scan = shadowOf(page).nextStartedActivityForResult
        // Answers the scanner as successful with the inviter's share link; the code inside that
        // link gets bound, and the page closes.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, AppConfig.shareLink(code)))
        waitUntil { page.isFinishing }
        assertEquals("好友邀请码绑定成功", latestToast())
    }

    @Test
    fun coinAndMoneyRecordsListTheLedgers() {
        // The inviter has an income entry; the friend it invited has no cash entries at all.
        weChatUserWithAFriend()
        val income = moneyRecordTab(0)
        // The inviter's income tab lists at least one entry, from the friend it invited.
        waitUntil { (income.findViewById<RecyclerView>(R.id.rcList).adapter?.itemCount ?: 0) > 0 }
        signOutEarlierSession()
        // As the friend, both the income and the exchange tab show their empty view.
        for (tab in 0..1) moneyRecordTab(tab).let { page -> waitUntil { page.findViewById<View>(R.id.llEmpty).isShown } }

        // The friend's sign-in today is its one coin entry.
        FundApi.sign(object : ResultCallback<SimpleResult<SignResultEntity>>() {})
        val coins = open<CoinRecordActivity> { CoinRecordActivity.start(it) }
        // A single sign-in gives a balance of 10 and exactly one coin record.
        waitUntil { coins.findViewById<TextView>(R.id.tvCoin).text == "10" && coins.findViewById<RecyclerView>(R.id.recyclerView).count() == 1 }
    }

    /** The money records opened on their income (0) or exchange (1) tab. */
    private fun moneyRecordTab(tab: Int): View {
        val money = open<MoneyRecordActivity> { MoneyRecordActivity.start(it) }
        money.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        var page: View? = null
        waitUntil {
            // Picks the resumed fragment whose isIncome flag matches the tab: tab 0 wants true and
            // tab 1 wants false.
            page = money.supportFragmentManager.fragments.firstOrNull { it.isResumed && it.requireArguments().getBoolean("isIncome") == (tab == 0) }?.view
            page != null
        }
        // Not null here, since the wait above ends only once a page has been found.
        return page!!
    }

    @Test
    fun withdrawingNeedsAnAmountAndABoundMobile() {
        weChatUserWithAFriend()
        val page = open<WithdrawActivity> { WithdrawActivity.start(it) }
        val amounts = page.findViewById<RecyclerView>(R.id.recyclerView)
        val balance = page.findViewById<TextView>(R.id.tvAmount)
        // Waits for the four amount options and a loaded balance before reading it.
        waitUntil { amounts.count() == 4 && balance.text.isNotBlank() }
        settle(300)
        // The balance text times 100 gives whole fen, so 1.5 becomes 150; roundToInt absorbs
        // double errors, such as 1.15 * 100 coming out as 114.99999999999999.
        val fen = (balance.text.toString().toDouble() * 100).roundToInt()
        // The friend's invite income must leave at least 100 fen.
        assertTrue(fen >= 100)
        page.findViewById<View>(R.id.btnWithdraw).performClick()
        // With no amount chosen, the button only shows this toast.
        assertEquals("请选择提现", latestToast())
        amounts.getChildAt(0).performClick()
        page.findViewById<View>(R.id.btnWithdraw).performClick()
        // With no mobile number bound yet, withdrawing opens the bind page first.
        val bind = Robolectric.buildActivity(BindMobileActivity::class.java, nextStarted(page)).setup().get()
        bind.findViewById<EditText>(com.obvavex.account.R.id.etMobile).setText("13700001111")
        bind.findViewById<View>(com.obvavex.account.R.id.sendCodeButton).performClick()
        // The backend records each code it sends, so this wait ends once the SMS request has been
        // handled.
        waitUntil { Backend.smsCode("13700001111") != null }
        bind.findViewById<EditText>(com.obvavex.account.R.id.etCode).setText(Backend.smsCode("13700001111"))
        bind.findViewById<View>(com.obvavex.account.R.id.confirmButton).performClick()
        waitUntil { bind.isFinishing }

        // The exchange records, recreated (their pager restores its own pages) and left, list the
        // withdrawal on return.
        MoneyRecordActivity.start(page)
        val intent = nextStarted(page)
        val first = Robolectric.buildActivity(MoneyRecordActivity::class.java, intent).setup()
        first.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Waits for the exchange tab's empty view, before any withdrawal has been made.
        waitUntil { first.get().supportFragmentManager.fragments.any { !it.requireArguments().getBoolean("isIncome") && it.view?.findViewById<View>(R.id.llEmpty)?.isShown == true } }
        val state = Bundle()
        // The saved state lets the recreated activity restore its pager's fragments instead of
        // building new ones.
        first.saveInstanceState(state).pause().stop().destroy()
        val records = Robolectric.buildActivity(MoneyRecordActivity::class.java, intent).setup(state)
        val exchange = { records.get().supportFragmentManager.fragments.firstOrNull { !it.requireArguments().getBoolean("isIncome") }?.view
            ?.findViewById<RecyclerView>(R.id.rcList)?.adapter as? BaseQuickAdapter<*, *> }
        records.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil { exchange()?.isEmptyViewShown == true }
        // Paused, so the withdrawal happens while the records are in the background and must
        // appear once they resume.
        records.pause()

        settle(1100)
        page.findViewById<View>(R.id.btnWithdraw).performClick()
        waitUntil { latestToast() == "提现成功" }
        records.resume()
        waitUntil { (exchange()?.data?.size ?: 0) > 0 }
        // The balance drops by 30 fen: a balance shown as 1.5, which is 150 fen, now reads 1.2.
        waitUntil { balance.text == ((fen - 30) / 100.0).toString() }
    }

    @Test
    fun kCoinRechargeCreditsTheTiersBonusOnlyWhenThePaymentGoesThrough() {
        // Agreed before the device account signs in.
        PreferenceStore.setPrivacyAgreed(true)
        deviceSignIn()
        val page = open<KCoinRechargeActivity> { KCoinRechargeActivity.launch(it) }
        val tiers = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Four tiers, with a fresh account holding zero coins.
        waitUntil { tiers.count() == 4 && page.findViewById<TextView>(R.id.tvCoin).text == "0" }
        page.findViewById<View>(R.id.tvRecharge).performClick()
        assertEquals("请选择充值选项", latestToast())
        settle(300)
        // The second tier gives 1800 coins plus a 200-coin bonus.
        assertEquals("1800K币+200K币", tiers.getChildAt(1).findViewById<TextView>(R.id.tvAmount).text.toString())
        tiers.getChildAt(1).performClick()
        page.findViewById<View>(R.id.tvRecharge).performClick()
        // The first payment fails and credits nothing; PayTask.payNextOrder then lets the next
        // order go through.
        waitUntil { latestToast() == "支付失败" }
        PayTask.payNextOrder()
        page.findViewById<View>(R.id.tvRecharge).performClick()
        // 1800 plus the 200 bonus, starting from zero, gives 2000.
        waitUntil { page.findViewById<TextView>(R.id.tvCoin).text == "2000" }

        page.findViewById<View>(R.id.tvAgreement).performClick()
        assertEquals(WebViewActivity::class.java.name, nextStarted(page).component!!.className)
        page.findViewById<View>(R.id.tvWithdraw).performClick()
        assertEquals(WithdrawActivity::class.java.name, nextStarted(page).component!!.className)
        // The title bar's third child opens the K-coin records.
        page.findViewById<ViewGroup>(R.id.titleBar).getChildAt(2).performClick()
        assertEquals(KCoinRecordActivity::class.java.name, nextStarted(page).component!!.className)
    }

    @Test
    fun theTaskPageSignsInListsTasksAndSwitchesAutoSignIn() {
        deviceSignIn()
        val host = Robolectric.buildActivity(MakeMoneyHost::class.java).setup().get()
        val sign = host.findViewById<TextView>(R.id.signButtonText)
        // A fresh account shows 0 sign-ins out of 30.
        waitUntil { host.findViewById<TextView>(R.id.signCountText).text == "0/30" }
        assertEquals("签到", sign.text.toString())
        // The sign-in row shows seven day cells.
        assertEquals(7, host.findViewById<RecyclerView>(R.id.signRecycler).count())
        // Two new-user tasks and three daily tasks load from the backend.
        waitUntil { host.findViewById<RecyclerView>(R.id.rcNewTask).count() == 2 && host.findViewById<RecyclerView>(R.id.rcDailyTask).count() == 3 }
        // No coins yet, and a total of 0.0.
        waitUntil { host.findViewById<TextView>(R.id.coinCountText).text == "0" && host.findViewById<TextView>(R.id.totalCoinText).text == "0.0" }
        sign.performClick()
        // Signed today, and no day of the cycle is missed: what is left is inviting friends.
        waitUntil { sign.text == "邀请好友领更多" }
        assertEquals("恭喜获得10金币", latestToast())

        val auto = host.findViewById<CompoundButton>(R.id.autoSignSwitch)
        // Switching auto sign-in on is stored at once; switching it off takes effect only after
        // the dialog is confirmed.
        auto.performClick()
        assertTrue(PreferenceStore.isAutoSignEnabled())
        auto.performClick()
        clickInDialog(R.id.tvOK)
        assertFalse(PreferenceStore.isAutoSignEnabled())

        host.findViewById<View>(R.id.bannerView).performClick()
        // The banner opens the invite page.
        assertEquals(InviteActivity::class.java.name, nextStarted(host).component!!.className)
        host.findViewById<View>(R.id.helpView).performClick()
        // The help entry opens the web page.
        assertEquals(WebViewActivity::class.java.name, nextStarted(host).component!!.className)
    }
}
