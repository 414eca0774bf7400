/*
 * Creates one like, one reservation and one watch record through the app's event calls. It then
 * opens each record page from a blank activity and checks that page's single row. The reservation
 * page must also empty itself and show a toast when its row's reservation is cancelled.
 */
package com.obvavex.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.video.TestBackend
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.open
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppEvents

/** The record pages: watch history, likes, and reservations with their cancelling. */
@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Reads a TextView from the laid-out child at index row, which is an on-screen index rather
     * than an adapter position.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun theRecordPagesListWhatWasWatchedLikedAndReservedAndAReservationIsCancelled() {
        deviceSignIn()
        var sent = 0
        fun done() = object : BaseResultObserver<BaseResult>() { override fun onSuccess(result: BaseResult) { sent++ } }
        AppEvents.likeEpisode(true, 10202, done())
        AppEvents.subscribe(105, done())
        // Both calls report through the observer, so the test waits for two successes before
        // reading the pages; the watch record call takes no observer and is sent last.
        waitUntil { sent == 2 }
        AppEvents.sendWatchRecord(101, 10103)

        val watched = open<WatchRecordActivity> { WatchRecordActivity.start(it) }.binding.rcList
        waitUntil { watched.childCount == 1 }
        assertEquals("闪婚后，豪门老公藏不住了", watched.text(0, R.id.tvTitle))
        assertEquals("上次观看至第3集", watched.text(0, R.id.tvWatch))

        val likes = open<MyLikeActivity> { MyLikeActivity.start(it) }
        var liked: RecyclerView? = null
        waitUntil {
            // The fragment and its list exist only once the page has attached the fragment, so
            // both are looked up again on every round, and a missing list counts as zero rows.
            liked = likes.supportFragmentManager.fragments.firstOrNull { it is MyLikeFragment }?.view?.findViewById(R.id.rcList)
            (liked?.childCount ?: 0) == 1
        }
        assertEquals("战神归来", liked!!.text(0, R.id.tvName))
        assertEquals("第2集", liked!!.text(0, R.id.tvNumber))

        val reservations = open<ReservationRecordActivity> { ReservationRecordActivity.start(it) }
        val reserved = reservations.binding.rcList
        waitUntil { reserved.childCount == 1 }
        assertEquals("我的替身女友", reserved.text(0, R.id.tvTitle))
        reserved.getChildAt(0).findViewById<View>(R.id.tvReservation).performClick()
        waitUntil { reservations.binding.llEmpty.visibility == View.VISIBLE && latestToast() == "已取消预约" }
    }
}
