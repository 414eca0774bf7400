/*
 * Launches the splash with a Box extra and follows the started intents by hand: the splash must
 * start MainActivity, and a MainActivity built from that intent must start CompilationActivity
 * carrying the Box's second value as fakeId.
 */
package com.obvavex.video

import android.content.Intent
import com.obvavex.base.activity.SplashActivity
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PreferenceStore

/** A launch that carries a deep-link box. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun aDeepLinkBoxOpensItsCompilationOverTheMainPage() {
        // Consent is stored first so that the launch goes on past the privacy dialog.
        PreferenceStore.setPrivacyAgreed(true)
        val box = SplashActivity.Box(1008, "c1001")
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("box", box)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val toMain = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        // Building from the splash's own intent hands its extras on to MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val compilation = nextStarted(main)
        assertEquals(CompilationActivity::class.java.name, compilation.component!!.className)
        assertEquals("c1001", compilation.getStringExtra("fakeId"))
    }
}
