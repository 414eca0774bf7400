/*
 * The launcher class is read from the package manager's launch intent and loaded by name, so the
 * test follows whatever launcher the manifest declares; each next activity is built by hand from
 * the intent the previous one started, since Robolectric only records starts.
 */
package com.obvavex.video

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.obvavex.base.R as BaseR
import com.obvavex.main.R as MainR

/**
 * The README's start command: starts the backend replacement, launches the manifest's launcher
 * activity, agrees to the privacy dialog as a person would, and on the main page prints the text the
 * screen shows and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartAppTest {
    @Test
    fun theLauncherActivityLeadsToTheHomeTabWithTheCatalog() {
        println("Backend replacement: " + TestBackend.start())
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage gives null when the package declares no launcher activity,
        // which the !! turns into a failure.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName returns Class<*>, while buildActivity needs a Class<Activity>.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.dialogEnsure).performClick()
        val toMain = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        waitUntil { (main.findViewById<RecyclerView>(MainR.id.rcContent)?.adapter?.itemCount ?: 0) > 0 }
        settle()

        val root = main.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("Screen text of ${main.javaClass.simpleName}:")
        texts.forEach { println("  $it") }
        assertTrue(texts.contains("推荐"))

        // The qualifiers fix the screen at 720 by 1480 pixels (360dp and 740dp at xhdpi's factor
        // of 2), and NATIVE graphics mode makes draw put real pixels into the bitmap.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        val file = File("target/screenshot.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // cut off at its root; children are visited in index order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
