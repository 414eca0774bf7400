/*
 * Checks the detail page of c105 against the test backend: episode locks, following, reserving and
 * cancelling, and the next-update line built from a parsed Compilation. openDetail waits for eight
 * episodes and for the fourth view holder, so the lock checks find views that are bound. The
 * second test opens the page twice more to show that the backend kept both the follow and the
 * reservation.
 */
package com.obvavex.main

import android.view.View
import com.obvavex.video.TestBackend
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.open
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import com.obvavex.main.model.entity.Compilation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.JsonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The compilation detail page: its episodes with their locks, follow, and reserving the coming episodes. */
@RunWith(RobolectricTestRunner::class)
class CompilationDetailTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /** The detail page of c105 (updating, 8 of 12 episodes out, 3 free), once its episodes show. */
    private fun openDetail(): VideoDetailActivity {
        val detail = open<VideoDetailActivity> { VideoDetailActivity.start(it, 0, "c105") }
        val episodes = detail.binding.rcNumberList
        // findViewHolderForAdapterPosition(3) returns null until that row is laid out, so the wait
        // covers binding as well as the item count.
        waitUntil { episodes.adapter?.itemCount == 8 && episodes.findViewHolderForAdapterPosition(3) != null }
        return detail
    }

    @Test
    fun anUpdateThatBeginsTomorrowSaysTomorrow() {
        // 86,400,000 ms is one day, so the formatted date is tomorrow's in the default locale.
        val tomorrow = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 86_400_000L))
        val compilation = JsonUtil.getGson().fromJson("{\"autoPublishConfigDTO\":{\"beginTime\":\"$tomorrow 23:59:59\",\"publishNum\":2}}", Compilation::class.java)
        // With beginTime tomorrow at 23:59:59 and publishNum 2, the text ends with the time cut to
        // minutes, 23:59, followed by the count 2.
        assertTrue(compilation.dayUpdateDateTime.endsWith("明日 23:59继续更新2集"))
    }

    @Test
    fun theDetailListsTheEpisodesWithTheirLocksFollowsAndReservesAndCancels() {
        deviceSignIn()
        val detail = openDetail().binding
        val locks = (0..3).map { detail.rcNumberList.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.ivLock).visibility }
        // With three free episodes, positions 0 to 2 show no lock and position 3 does.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), locks)

        detail.tvWatch.performClick()
        waitUntil { detail.tvWatched.visibility == View.VISIBLE && detail.tvWatch.visibility == View.GONE }
        assertEquals("立即预约", detail.reservation.text.toString())
        // More than a second passes between the follow click and the reservation click.
        settle(1100)
        detail.reservation.performClick()
        waitUntil { detail.reservation.text == "已预约" && latestToast() == "已预约" }
        assertEquals("已有651人已预约", detail.tvUpdatePeople.text.toString())

        // The backend keeps both: the page opened again shows them, and cancels the reservation.
        val again = openDetail().binding
        assertEquals(listOf(View.VISIBLE, "已预约"), listOf(again.tvWatched.visibility, again.reservation.text.toString()))
        settle(1100)
        again.reservation.performClick()
        waitUntil { again.reservation.text == "立即预约" && latestToast() == "已取消预约" }
        // A third opening of the page shows that the cancel was kept.
        assertEquals("立即预约", openDetail().binding.reservation.text.toString())
    }
}
