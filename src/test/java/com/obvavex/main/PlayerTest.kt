/*
 * Drives CompilationActivity against the test backend with a signed-in device. It covers paging
 * and the episode picker, like and follow, unlocks by reward ad and by K coins with auto-unlock,
 * the VIP entry on an advert page, and the hand-over to the next compilation at the end of the
 * list. playing ties the shared HomeVideoManager episode to the lock overlay and the video state,
 * so one check means the episode is both unlocked and actually playing. The page helper finds a
 * pager page by the position in its ViewHolder tag. A player list can hold advert and
 * next-compilation entries beside its episodes, so targets are found by what an entry holds rather
 * than by index.
 */
package com.obvavex.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.alipay.sdk.app.PayTask
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.fund.KCoinRechargeFragment
import com.obvavex.fund.RechargeActivity
import com.obvavex.main.adapter.CompilationAdapter
import com.obvavex.main.model.entity.Compilation
import com.obvavex.video.TestBackend
import com.obvavex.video.kCoinBalance
import com.obvavex.video.deviceSignIn
import com.obvavex.video.dialogWith
import com.obvavex.video.latestToast
import com.obvavex.video.toastShown
import com.obvavex.video.nextStarted
import com.obvavex.video.open
import com.obvavex.video.openPlayer
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppConfig
import unnamed.AppEvents
import unnamed.HomeVideoManager
import unnamed.PreferenceStore
import com.obvavex.fund.R as FundR

/** The player: episodes by the pager and the picker, like, follow, unlocks, the VIP entry and the hand-over. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Before fun signedIn() {
        PreferenceStore.setPrivacyAgreed(true)
        deviceSignIn()
    }

    /**
     * All three conditions must hold: the current episode's sequence, no lock overlay and a
     * playing video. A locked page fails even when the sequence is right.
     */
    private fun CompilationActivity.playing(sequence: Int) =
        HomeVideoManager.currentEpisode?.sequence == sequence && binding.flLock.visibility != View.VISIBLE && videoView?.isPlaying == true

    /** The pager's page at [index] of the player's list. */
    private fun CompilationActivity.page(index: Int): CompilationAdapter.ViewHolder = (0 until binding.viewPager.childCount)
        .map { binding.viewPager.getChildAt(it).tag as CompilationAdapter.ViewHolder }.first { it.position == index }

    @Test
    fun thePagerAndThePickerMoveToOtherEpisodesAndTheWatchRecordKeepsTheLast() {
        val player = openPlayer("c101", 0).get()
        waitUntil { player.playing(0) }
        player.binding.viewPager.currentItem = 1
        waitUntil { player.playing(1) }
        player.binding.listText.performClick()
        val episodes = dialogWith(R.id.rvList).findViewById<RecyclerView>(R.id.rvList)
        // The picker's row 2 must be bound before it is clicked.
        waitUntil { episodes.findViewHolderForAdapterPosition(2) != null }
        episodes.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { player.playing(2) }

        var watched: Compilation? = null
        AppEvents.fetchWatchRecords(1, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onSuccess(result: PageResult<Compilation>) { watched = result.body?.firstOrNull() }
        })
        waitUntil { watched != null }
        assertEquals("c101", watched!!.fakeId)
        // Episodes 0, 1 and 2 were watched, so the record shows 3.
        assertEquals(3, watched!!.watchNum)
    }

    @Test
    fun anEpisodeIsLikedAndItsCompilationFollowed() {
        val player = openPlayer("c102", 0).get()
        waitUntil { player.playing(0) }
        val page = player.page(player.mCurPos)
        // More than a second passes before each of the clicks below.
        settle(1100)
        page.tvLike.performClick()
        waitUntil { page.tvLike.isSelected && latestToast() == "该剧集已点赞" }
        settle(1100)
        page.tvBinge.performClick()
        waitUntil { page.tvBinge.text == "已追" && latestToast() == "已加入追剧列表" }
    }

    @Test
    fun aRewardAdUnlocksTheLockedEpisode() {
        val player = openPlayer("c101", 3).get()
        waitUntil { player.binding.flLock.visibility == View.VISIBLE }
        player.binding.normalDoubleAdLayout.performClick()
        waitUntil { player.playing(3) }
        assertEquals("剧集解锁成功", latestToast())
        // Exactly one unlock-by-ad call must have reached the backend.
        assertEquals(1, Backend.eventCount("/cdp/episode/unlock_by_ad"))

        // The ad reports completion and close; one show gives its caller one result.
        var results = 0
        // The callback counts results. After the first one, settle lets any further call arrive,
        // and the count must still be 1.
        AdManager.loadRewardAd(AdvertManager.findDrawAdFree) { results++ }
        waitUntil { results > 0 }
        settle(500)
        assertEquals(1, results)
    }

    @Test
    fun withAutoUnlockOnTheNextLockedEpisodeIsUnlockedWithKCoins() {
        // Tops the balance up to 600 the same way as the recharge tests, because the K-coin unlock
        // needs a balance.
        val recharge = open<RechargeActivity> { RechargeActivity.start(it, 1) }
        waitUntil { recharge.supportFragmentManager.fragments.any { it is KCoinRechargeFragment && it.view != null } }
        val tiers = recharge.supportFragmentManager.fragments.first { it is KCoinRechargeFragment }.requireView()
        waitUntil { (tiers.findViewById<RecyclerView>(FundR.id.rvRecharge).adapter?.itemCount ?: 0) > 0 }
        PayTask.payNextOrder()
        tiers.findViewById<View>(FundR.id.btnPay).performClick()
        waitUntil { kCoinBalance() == 600 }

        AppConfig.isPrivacyAccepted = true // the local copy at install; the switch is clicked once the backend's "off" replaced it
        val player = openPlayer("c104", 5).get()
        // The switch starts unchecked on a locked page, so this click turns it on.
        waitUntil { player.binding.flLock.visibility == View.VISIBLE && !player.binding.autoUnlockSwitch.isChecked }
        player.binding.autoUnlockSwitch.performClick()
        waitUntil { toastShown("自动解锁打开") }
        // indexOfFirst finds the page of sequence 6 in a list that may also hold entries that are
        // not episodes.
        player.binding.viewPager.currentItem = player.listCompilationEntity.indexOfFirst { it.episode?.sequence == 6 }
        waitUntil { player.playing(6) }
        // The balance going from 600 to 540 shows the auto unlock charged 60 K coins.
        assertEquals(540, kCoinBalance())
    }

    @Test
    fun anAdvertPageOffersTheVipEntry() {
        val player = openPlayer("c106", 0).get()
        waitUntil { player.playing(0) }
        // This is the index of the first advert entry; the wait below checks that the pager
        // reached it.
        val advert = player.listCompilationEntity.indexOfFirst { it.isTypeAdvert }
        player.binding.viewPager.currentItem = advert
        waitUntil { player.mCurPos == advert && player.binding.LlVip.isShown }
        player.binding.LlVip.performClick()
        val recharge = nextStarted(player)
        assertEquals(RechargeActivity::class.java.name, recharge.component!!.className)
        // Position 0 is the VIP tab of RechargeActivity.
        assertEquals(0, recharge.getIntExtra("position", -1))
    }

    @Test
    fun theLastPageHandsOverToTheNextCompilation() {
        val player = openPlayer("c103", 0).get()
        // The list's last entry must be the next-compilation page before the pager moves to it.
        waitUntil { player.playing(0) && player.listCompilationEntity.last().isNextCompilation }
        player.binding.viewPager.currentItem = player.listCompilationEntity.size - 1
        // Reaching that page switches the player to c101 and starts playback.
        waitUntil { player.fakeId == "c101" && player.videoView?.isPlaying == true }
        assertEquals("闪婚后，豪门老公藏不住了", player.binding.titleText.text.toString())
    }
}
