/*
 * Drives the recharge screens through Robolectric against the test backend, which starts once per
 * class. Every test begins agreed and signed in as the device, opens RechargeActivity at a tab
 * position, waits for that tab's fragment view, and then clicks its buttons. A payment without
 * PayTask.payNextOrder() before it is expected to fail and leave the account unchanged; a payment
 * with it is expected to go through. waitUntil polls each asynchronous result, such as a list
 * reaching four items or the balance reaching a value, instead of sleeping for a fixed time.
 */
package com.obvavex.fund

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.android.material.tabs.TabLayout
import com.obvavex.base.model.UserManager
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.main.CompilationActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.kCoinBalance
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.nextStarted
import com.obvavex.video.open
import com.obvavex.video.openPlayer
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceStore

/** Recharge: VIP plans and K-coin tiers, paid only when the payment goes through, and their records. */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /** A user past the privacy dialog, signed in as the device. */
    @Before fun agreedAndSignedIn() {
        PreferenceStore.setPrivacyAgreed(true)
        deviceSignIn()
    }

    /**
     * Position 0 opens the VIP tab and position 1 the K-coin tab, as the fragment each caller
     * waits for shows.
     */
    private fun openRecharge(position: Int): RechargeActivity {
        return open<RechargeActivity> { RechargeActivity.start(it, position) }
    }

    /**
     * Waits until a fragment of type T has a view, because the tab's fragment is added and
     * inflated asynchronously and requireView would throw before then.
     */
    private inline fun <reified T : Fragment> RechargeActivity.page(): View {
        waitUntil { supportFragmentManager.fragments.any { it is T && it.view != null } }
        return supportFragmentManager.fragments.first { it is T }.requireView()
    }

    /**
     * Leaves the K-coin balance at 600 from the default tier. All four tiers must load before pay
     * is clicked, and payNextOrder must come before the click so that this order goes through.
     */
    private fun topUp600() {
        val tiers = openRecharge(1).page<KCoinRechargeFragment>()
        waitUntil { (tiers.findViewById<RecyclerView>(R.id.rvRecharge).adapter?.itemCount ?: 0) == 4 }
        PayTask.payNextOrder()
        tiers.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { kCoinBalance() == 600 }
    }

    @Test
    fun vipPlansArePaidOnlyWhenThePaymentGoesThrough() {
        val plans = openRecharge(0).page<VipFragment>()
        // Four plans mean the list has loaded; clicking pay earlier would act on an empty list.
        waitUntil { (plans.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 4 }
        // ivAgree is clicked before paying here. No payNextOrder comes before this first pay
        // click, so the test expects it to fail.
        plans.findViewById<View>(R.id.ivAgree).performClick()
        plans.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { latestToast() == "支付失败" }
        settle()
        assertFalse(UserManager.getMemberInfo().isVIP)
        PayTask.payNextOrder()
        plans.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { UserManager.getMemberInfo().isVIP }
    }

    @Test
    fun kCoinTiersArePaidOnlyWhenThePaymentGoesThrough() {
        val recharge = openRecharge(1)
        val tiers = recharge.page<KCoinRechargeFragment>()
        waitUntil { (tiers.findViewById<RecyclerView>(R.id.rvRecharge).adapter?.itemCount ?: 0) == 4 }
        // The agreement text's two links open their own documents.
        val agreement = tiers.findViewById<TextView>(R.id.tvAgreement)
        val text = agreement.text as Spanned
        for ((label, page) in listOf("《用户服务协议》" to "/agreement", "《隐私协议》" to "/privacy")) {
            // Of all the clickable spans, the one whose start equals the label's index is the link
            // for that label; first throws if none matches.
            text.getSpans(0, text.length, ClickableSpan::class.java).first { text.getSpanStart(it) == text.indexOf(label) }.onClick(agreement)
            assertTrue(nextStarted(recharge).getStringExtra("url")!!.endsWith(page))
        }
        tiers.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { latestToast() == "支付失败" }
        // The failed order must leave the balance at zero before the paying order raises it to
        // 600.
        assertEquals(0, kCoinBalance())
        PayTask.payNextOrder()
        tiers.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { kCoinBalance() == 600 }
    }

    private fun openLockedEpisode(): CompilationActivity {
        val player = openPlayer("c101", 3).get()
        waitUntil { player.binding.flLock.visibility == View.VISIBLE }
        return player
    }

    /**
     * There are two unlock views for K coins, and whichever one is shown gets clicked; first
     * throws if neither is shown.
     */
    private fun CompilationActivity.unlockByKCoin() =
        listOf(binding.lockKCoinText, binding.normalDoubleKCoinLayout).first { it.isShown }.performClick()

    @Test
    fun tooFewKCoinsInThePlayerOpenTheKCoinTiers() {
        val player = openLockedEpisode()
        player.unlockByKCoin()
        waitUntil { latestToast() == "K币余额不足，请先充值" }
        // RechargeActivity is built from the intent the player started, so the tab it lands on
        // comes from that intent; tab 1 is the K-coin tab.
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, nextStarted(player)).setup().get()
        val tiers = recharge.page<KCoinRechargeFragment>()
        waitUntil { (tiers.findViewById<RecyclerView>(R.id.rvRecharge).adapter?.itemCount ?: 0) == 4 }
        assertEquals(1, recharge.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    @Test
    fun kCoinRecordsListATopUpAndAnUnlock() {
        topUp600()
        val player = openLockedEpisode()
        player.unlockByKCoin()
        // The lock overlay hides once the unlock has gone through; the balance going from 600 to
        // 540 shows the unlock cost 60 K coins.
        waitUntil { player.binding.flLock.visibility != View.VISIBLE }
        assertEquals(540, kCoinBalance())

        val records = Robolectric.buildActivity(KCoinRecordActivity::class.java).setup().get()
        val tabs = records.findViewById<TabLayout>(R.id.tabLayout)
        // Tabs 1 and 2 each hold a record list. Each tab's fragment is found by its "position"
        // argument matching the tab index.
        for (tab in 1..2) {
            tabs.getTabAt(tab)!!.select()
            var list: BaseQuickAdapter<*, *>? = null
            waitUntil {
                list = records.supportFragmentManager.fragments.firstOrNull { it.arguments?.getInt("position") == tab }
                    ?.view?.findViewById<RecyclerView>(R.id.rcList)?.adapter as? BaseQuickAdapter<*, *>
                // The test waits for a footer count of 1 along with the items, so paging has
                // reached its end.
                list != null && list!!.itemCount > 0 && list!!.footerLayoutCount == 1
            }
            // The empty next page ends the paging: the records and the end footer, no loading row.
            settle(500)
            // For example, 1 record plus 1 footer gives an itemCount of 2.
            assertEquals(list!!.data.size + 1, list!!.itemCount)
        }
    }
}
