/*
 * Drives the search page on a signed-in device. The hot word lists load, an empty query is refused
 * with a toast, typing fills the suggestion list and submitting fills the result list. Each
 * submitted query lands in the history, newest first. A reopened page shows that history, and its
 * clear button, once confirmed, empties it for the next page too.
 */
package com.obvavex.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.video.TestBackend
import com.obvavex.video.clickInDialog
import com.obvavex.video.deviceSignIn
import com.obvavex.video.latestToast
import com.obvavex.video.open
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.obvavex.base.R as BaseR

/** Search: hot words, suggestions while typing, results, the empty box, and the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun openSearch(): SearchActivity {
        return open<SearchActivity> { SearchActivity.start(it) }
    }

    /**
     * Rows without a tvTitle view are skipped rather than failing, so the list holds only titled
     * rows in on-screen order.
     */
    private fun RecyclerView.titles() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text?.toString() }

    @Test
    fun searchShowsHotWordsSuggestsWhileTypingFindsAndKeepsItsHistory() {
        deviceSignIn()
        val search = openSearch().binding
        waitUntil { search.rcTop.childCount == 3 && search.rcOther.childCount == 3 }
        assertEquals(listOf("凤归朝堂", "闪婚后，豪门老公藏不住了", "战神归来"), search.rcTop.titles())

        search.tvSearch.performClick()
        assertEquals("请输入剧名进行搜索", latestToast())

        search.etSearch.setText("战神")
        waitUntil { search.rcThink.visibility == View.VISIBLE && search.rcThink.childCount > 0 }
        assertEquals("战神归来", search.rcThink.titles().first())
        search.tvSearch.performClick()
        waitUntil { search.rcResult.visibility == View.VISIBLE && search.rcResult.childCount > 0 }
        assertEquals("战神归来", search.rcResult.titles().first())

        // A suggestion reply that comes once the search is sent leaves the results in place.
        search.etSearch.setText("凤归")
        // A real-time pause with the looper stopped, so the suggestion request for this text is
        // still unanswered when the search is sent.
        Thread.sleep(500)
        search.tvSearch.performClick()
        waitUntil { search.rcResult.titles().firstOrNull() == "凤归朝堂" }
        // Gives that late suggestion reply 500 ms to arrive before checking that the results stay
        // shown and the suggestions stay hidden.
        settle(500)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(search.rcResult.visibility, search.rcThink.visibility))

        val again = openSearch().binding
        assertEquals(View.VISIBLE, again.llHistory.visibility)
        assertEquals(listOf("凤归", "战神"), (0..1).map { (again.flTip.getChildAt(it) as TextView).text.toString() })
        again.tvClearHistory.performClick()
        clickInDialog(BaseR.id.tvOk)
        assertEquals(View.GONE, again.llHistory.visibility)
        assertEquals(0, openSearch().binding.flTip.childCount)
    }
}
