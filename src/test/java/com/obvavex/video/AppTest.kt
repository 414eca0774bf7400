package com.obvavex.video

import android.os.Looper
import backend.Backend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend replacement, started once per test run on a free port; the app reaches it through backend.url. */
object TestBackend {
    fun start(): String = System.getProperty("backend.url")
        ?: "http://localhost:${Backend.start(0)}".also { System.setProperty("backend.url", it) }
}

/** Runs the main looper (its clock moved on by [stepMs] each round) until [done] holds. */
fun waitUntil(timeoutMs: Long = 15000, stepMs: Long = 50, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached in $timeoutMs ms")
}

/** The activity started next, waiting for it while the app runs. */
fun nextStarted(from: android.app.Activity): android.content.Intent {
    var next: android.content.Intent? = null
    waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
    return next!!
}

/** Opens the splash page on a fresh install and returns it with its privacy dialog. */
fun firstLaunch(): Pair<com.obvavex.base.activity.SplashActivity, android.app.Dialog> {
    val splash = org.robolectric.Robolectric.buildActivity(com.obvavex.base.activity.SplashActivity::class.java).setup().get()
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    org.junit.Assert.assertTrue(dialog.isShowing)
    return splash to dialog
}

/** Lets the app finish what it started (answers from the backend, posted tasks) for [ms] real milliseconds. */
fun settle(ms: Long = 1500) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
