/*
 * Lays a cell out with its top at 240 and expects the scroller to return -240, a scroll that moves
 * that top edge to 0, even though SNAP_TO_END is requested.
 */
package com.obvavex.main.view

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridSmoothScrollerTest {
    @Test
    fun scrollsTheCurrentEpisodeToTheTopWhateverTheSnapPreference() {
        val context = RuntimeEnvironment.getApplication()
        val cell = View(context).apply { layout(0, 240, 100, 340) }
        val scroller = GridSmoothScroller(context)
        assertEquals(-240, scroller.calculateDyToMakeVisible(cell, LinearSmoothScroller.SNAP_TO_END))
    }
}
