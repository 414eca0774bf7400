/*
 * Signs the device in, opens the ranking page from an explicit intent and waits for its list to
 * bind a row. It checks the first ranked row's number and name. That row's play button must then
 * start a page for that drama's id, and its follow button must show the added toast and hide
 * itself.
 */
package com.obvavex.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obvavex.video.TestBackend
import com.obvavex.video.toastShown
import com.obvavex.video.deviceSignIn
import com.obvavex.video.nextStarted
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ranking list, opened by its own intent: its items, play and follow. */
@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun theRankingListsItsItemsWhichPlayAndFollow() {
        val main = deviceSignIn()
        val ranking = Robolectric.buildActivity(RankingListActivity::class.java, Intent(main, RankingListActivity::class.java)).setup().get()
        val list = ranking.binding.recyclerView
        var first: View? = null
        // Adapter position 1 is the row the test reads as the first ranked entry; its view holder
        // is null until the list has fetched and laid that row out.
        waitUntil {
            first = list.findViewHolderForAdapterPosition(1)?.itemView
            first != null
        }
        assertEquals("01", first!!.findViewById<TextView>(R.id.tvTopNumber).text.toString())
        assertEquals("凤归朝堂", first!!.findViewById<TextView>(R.id.tvName).text.toString())

        first!!.findViewById<View>(R.id.tvPlay).performClick()
        assertEquals("c103", nextStarted(ranking).getStringExtra("fakeId"))
        val follow = first!!.findViewById<View>(R.id.tvSubscribe)
        follow.performClick()
        waitUntil { toastShown("已经添加至我的追剧") }
        assertEquals(View.GONE, follow.visibility)
    }
}
