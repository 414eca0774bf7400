/*
 * Checks the home tab of MainActivity: a second group's theater rows and the end of its load more,
 * the search word handed to SearchActivity, and the continue-watching strip after playing c105.
 * Every test agrees to privacy before it runs. Results are read from the started intents through
 * nextStarted rather than by running the next activity.
 */
package com.obvavex.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvavex.main.adapter.TheaterAdapter
import com.obvavex.video.TestBackend
import com.obvavex.video.deviceSignIn
import com.obvavex.video.nextStarted
import com.obvavex.video.openPlayer
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.HomeVideoManager
import unnamed.PreferenceStore

/** The home tab: its groups' rows, the theater row, load more, the search box and the continue-watching strip. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Before fun agreed() = PreferenceStore.setPrivacyAgreed(true)

    /**
     * first throws if HomeFragment has not been added yet.
     */
    private fun MainActivity.home(): Fragment = supportFragmentManager.fragments.first { it is HomeFragment }

    /**
     * Searches depth first: the root if its id matches, then the matches from every child in
     * order. Passing View.NO_ID finds the views that have no id.
     */
    private fun views(root: View, id: Int): List<View> = listOfNotNull(root.takeIf { it.id == id }) +
        ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), id) } } ?: emptyList())

    @Test
    fun anotherGroupLoadsItsOwnRowsToTheEndAndItsTheaterRowOpensThePlayer() {
        val main = deviceSignIn()
        val tabs = main.home().requireView().findViewById<TabLayout>(R.id.trendTabLayout)
        // Three group tabs must exist before tab 1 is selected.
        waitUntil { tabs.tabCount == 3 }
        tabs.getTabAt(1)!!.select()
        var rows: RecyclerView? = null
        waitUntil {
            // The selected group's fragment is the one whose "index" argument is 2. Its theater
            // adapter holding two rows means the group has loaded.
            rows = main.home().childFragmentManager.fragments.firstOrNull { it.arguments?.getInt("index") == 2 }?.view?.findViewById(R.id.rcContent)
            (rows?.adapter as? TheaterAdapter)?.data?.size == 2
        }
        val theater = (rows!!.adapter as TheaterAdapter).data
        assertEquals("c102", theater[0].compilation!!.fakeId)
        // Row 0 holds a single compilation, and row 1 a list of three.
        assertEquals(listOf("c101", "c105", "c106"), theater[1].listCompilation!!.map { it.fakeId })
        // Scrolled to the bottom, the page after the group's last row comes back empty: load more ends there.
        rows!!.scrollToPosition(2)
        waitUntil { views(rows!!, View.NO_ID).any { it is TextView && it.text == "没有更多了" } }

        rows!!.scrollToPosition(0)
        // After scrolling back, the test waits over a second before clicking row 0.
        settle(1100)
        rows!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("c102", nextStarted(main).getStringExtra("fakeId"))
    }

    @Test
    fun theSearchBoxOpensSearchWithItsWord() {
        val main = deviceSignIn()
        var word: TextView? = null
        waitUntil {
            // The first tvName with non-blank text is taken as the search word; blank ones are
            // skipped while it loads.
            word = views(main.home().requireView(), R.id.tvName).map { it as TextView }.firstOrNull { it.text.isNotBlank() }
            word != null
        }
        word!!.performClick()
        val search = nextStarted(main)
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals(word!!.text.toString(), search.getStringExtra("searchContent"))
    }

    @Test
    fun afterWatchingTheHomeTabOffersToContinueWhereTheUserLeft() {
        deviceSignIn()
        val player = openPlayer("c105", 1)
        // The player must be on sequence 1 and playing before it is paused and stopped, so the
        // watch history has a point to return to.
        waitUntil { HomeVideoManager.currentEpisode?.sequence == 1 && player.get().videoView?.isPlaying == true }
        player.pause().stop()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val strip = main.findViewById<View>(R.id.llWatchHistory)
        waitUntil { strip.visibility == View.VISIBLE }
        // Position 1 shows in the strip as the second episode, and the strip's intent carries c105
        // and position 1 back to the player.
        assertEquals("上次观看至第2集", main.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        strip.performClick()
        val toPlayer = nextStarted(main)
        assertEquals("c105", toPlayer.getStringExtra("fakeId"))
        assertEquals(1, toPlayer.getIntExtra("position", -1))
    }
}
