/*
 * Drives the find tab of MainActivity against the test backend. The feed's first card plays,
 * follows and shares to a friend session and to the timeline, and the follow page lists watch
 * records and unfollows. findTab, page and firstCard chain from the bottom-bar click to a child
 * page and then to the playing card. Each step polls, because fragments and the pager fill
 * asynchronously. Ad shows and shares are counted from a baseline taken before the action, so
 * events from earlier tests don't count.
 */
package com.obvavex.main

import android.view.View
import backend.Backend
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.daohen.social.wx.library.WxProvider
import com.google.android.material.tabs.TabLayout
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.player.ExoVideoView
import com.obvavex.main.adapter.FindAdapter
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.video.TestBackend
import com.obvavex.video.adEvents
import com.obvavex.video.clickInDialog
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.nextStarted
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppEvents
import com.obvavex.base.R as BaseR

/** The find tab: the feed's cards (play, follow, share) and the follow page with its watch records. */
@RunWith(RobolectricTestRunner::class)
class FindTabTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /** The find tab, opened from the bottom bar. */
    private fun MainActivity.findTab(): MainFindFragment {
        // Clicking the bottom-bar icon adds MainFindFragment; the wait then returns it by type.
        findViewById<View>(R.id.mainTabWatchIcon).performClick()
        waitUntil { supportFragmentManager.fragments.any { it is MainFindFragment } }
        return supportFragmentManager.fragments.first { it is MainFindFragment } as MainFindFragment
    }

    /** The find tab's page of the given type, once it shows. */
    private inline fun <reified T : Fragment> MainFindFragment.page(): View {
        // Polls the child fragment manager until a T has a view, and returns the view captured by
        // the last successful lookup.
        var page: View? = null
        waitUntil {
            page = childFragmentManager.fragments.firstOrNull { it is T }?.view
            page != null
        }
        return page!!
    }

    /** The feed's first card, once its episode plays. */
    private fun MainActivity.firstCard(): FindAdapter.ViewHolder {
        val feed = findTab().page<FindFragment>().findViewById<com.obvavex.main.view.VerticalViewPager>(R.id.viewPager)
        var card: FindAdapter.ViewHolder? = null
        waitUntil {
            // Each pager child's tag holds its ViewHolder, and the one at position 0 is taken. The
            // wait ends only when that card container's first child is an ExoVideoView that is
            // playing.
            card = (0 until feed.childCount).map { feed.getChildAt(it).tag as FindAdapter.ViewHolder }.firstOrNull { it.position == 0 }
            (card?.container?.getChildAt(0) as? ExoVideoView)?.isPlaying == true
        }
        return card!!
    }

    /** Whether the ad of [slot] has reported a show to the backend since [before] events. */
    private fun adShown(slot: String, before: Int) = adEvents().drop(before)
        .any { it?.get("eventId")?.asString == "Ume_ADExposure" && it.get("adidentification")?.asString == slot }

    @Test
    fun theFeedShowsItsInsertPlaysItsFirstCardAndFollowsFromIt() {
        val main = deviceSignIn()
        // adShown drops the events before this baseline count. A match needs both the exposure
        // event id and the slot name, and null entries are skipped by the safe call.
        val before = Backend.eventCount("/product_action_event")
        val card = main.firstCard()
        waitUntil { adShown("Tiantian_Android_Insert_findpage", before) }
        assertEquals("闪婚后，豪门老公藏不住了", card.name.text.toString())
        // More than a second passes before the follow click.
        settle(1100)
        card.binge.performClick()
        waitUntil { card.binge.text == "已追" && latestToast() == "已加入追剧列表" }

        assertEquals("第1集", card.number.text.toString())
        card.next.performClick()
        val player = nextStarted(main)
        // The next button starts the player at c101, position 0.
        assertEquals("c101" to 0, player.getStringExtra("fakeId") to player.getIntExtra("position", -1))
    }

    @Test
    fun aFeedCardIsSharedToAFriendAndToTheTimeline() {
        val card = deviceSignIn().firstCard()
        val before = WxProvider.get().shares.size
        // Each pass opens the share sheet and picks one target; the friend session share comes
        // first and the timeline share second.
        for (button in listOf(BaseR.id.btnSession, BaseR.id.btnTimeline)) {
            card.share.performClick()
            clickInDialog(button)
            settle(600)
        }
        waitUntil { WxProvider.get().shares.size == before + 2 }
        // These are the two shares after the baseline, in click order.
        val (friend, timeline) = WxProvider.get().shares.drop(before)
        assertEquals(listOf(true, false), listOf(friend.toSession, timeline.toSession))
        for (share in listOf(friend, timeline)) {
            // The url is also passed as the assertion message.
            assertTrue(share.url, share.url.contains("/share?compilationsId=101&"))
            assertEquals("快来和我一起看《闪婚后，豪门老公藏不住了》,内容太精彩了", share.title)
        }
    }

    @Test
    fun theFollowPageShowsTheWatchRecordsAndUnfollows() {
        val main = deviceSignIn()
        var sent = false
        // Follows compilation 103 and waits for the success callback, so that the follow page
        // finds it.
        AppEvents.addBinge(103, object : BaseResultObserver<BaseResult>() { override fun onSuccess(result: BaseResult) { sent = true } })
        waitUntil { sent }
        AppEvents.sendWatchRecord(101, 10102)
        // Lets time pass after the watch record is sent and before the page is opened.
        settle(1100)

        val tab = main.findTab()
        tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val page = tab.page<WatchFragment>()
        val records = page.findViewById<RecyclerView>(R.id.rcWatch)
        val followed = page.findViewById<RecyclerView>(R.id.rcContent)
        // The page should show one watch record row and one followed compilation, c103.
        waitUntil { records.childCount == 1 && (followed.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        assertEquals("看到2集", records.getChildAt(0).findViewById<android.widget.TextView>(R.id.tvWatch).text.toString())
        assertEquals("c103", ((followed.adapter as BaseQuickAdapter<*, *>).data[0] as Compilation).fakeId)

        (0 until followed.childCount).map { followed.getChildAt(it) }.first { it.findViewById<View>(R.id.ivMore) != null }
            .findViewById<View>(R.id.ivMore).performClick()
        // The first child that has ivMore is clicked, and tvUnfollow in the dialog removes the
        // follow; the list then empties and the unfollow toast shows.
        clickInDialog(R.id.tvUnfollow)
        waitUntil { (followed.adapter as BaseQuickAdapter<*, *>).data.isEmpty() && latestToast() == "已取消追剧" }

        // The watch record row still opens the player for c101 after the unfollow.
        records.getChildAt(0).performClick()
        assertEquals("c101", nextStarted(main).getStringExtra("fakeId"))
    }
}
