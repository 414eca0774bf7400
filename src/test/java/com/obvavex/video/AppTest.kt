/*
 * Shared Robolectric helpers for the app's tests: a test application, one backend per JVM, and
 * functions that run the main looper while background answers arrive. Most helpers open a page by
 * building it with the intent another page has just started, because Robolectric only records
 * startActivity. Waits poll conditions in real time while they advance the looper's clock. Sign-in
 * helpers first close open pages and end any session an earlier test left, since the app's
 * singletons outlive each test's fresh install.
 */
package com.obvavex.video

import android.os.Looper
import backend.Backend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app as the manifest names it, with the host's part that a device's decoder plays: Robolectric's
 * media player knows no media, so every address it is given is a five-minute video (robolectric.properties).
 */
class TestApp : LoveApp() {
    override fun onCreate() {
        // MediaInfo(300_000, 0) gives 300,000 ms, which is five minutes, with no preparation
        // delay. It is set before super.onCreate, so any player made during start-up already uses
        // it.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300_000, 0) }
        super.onCreate()
    }
}

/** The backend replacement, started once per test run on a free port; the app reaches it through backend.url. */
object TestBackend {
    fun start(): String = System.getProperty("backend.url")
        ?: "http://localhost:${Backend.start(0)}".also { System.setProperty("backend.url", it) }
}

/** Runs the main looper (its clock moved on by [stepMs] each round) until [done] holds. */
fun waitUntil(timeoutMs: Long = 15000, stepMs: Long = 50, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Each round advances the looper's clock by stepMs and runs what is due, then checks the
        // condition; the short real sleep lets network threads deliver answers. With the defaults,
        // at most 1,500 rounds fit in 15 s, each moving simulated time by 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached in $timeoutMs ms")
}

/** The activity started next, waiting for it while the app runs. */
fun nextStarted(from: android.app.Activity): android.content.Intent {
    var next: android.content.Intent? = null
    // nextStartedActivity removes the intent it returns, so each call hands back a different
    // start.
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

/**
 * Robolectric makes each test a fresh install, but the app's objects outlive it: the pages that an
 * earlier test left open are closed, and a session it left in memory is signed out, as the app signs out.
 */
fun signOutEarlierSession() {
    // Pages are finished even when nobody is signed in, and the early return skips logout when
    // there is no session.
    unnamed.AppInitializer.activityStack.finishAll()
    if (!com.obvavex.base.model.UserManager.isLoggedIn()) return
    var done = false
    com.obvavex.base.model.UserManager.logout { done = true }
    waitUntil { done }
    // settle lets the requests that the logout set off finish before the next sign-in starts.
    settle()
}

/** Opens the main page, which signs the device in. */
fun deviceSignIn(): com.obvavex.main.MainActivity {
    signOutEarlierSession()
    val main = org.robolectric.Robolectric.buildActivity(com.obvavex.main.MainActivity::class.java).setup().get()
    waitUntil { com.obvavex.base.model.UserManager.isLoggedIn() }
    // Being logged in does not mean every start-up request has answered, so the looper runs on a
    // while longer.
    settle()
    return main
}

/** Opens the page [T] that [start] starts from a blank activity. */
inline fun <reified T : android.app.Activity> open(start: (android.content.Context) -> Unit): T {
    // A blank activity stands in as the caller, so the intent that start produces can be taken
    // from its shadow and used to build T.
    val from = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    start(from)
    return org.robolectric.Robolectric.buildActivity(T::class.java, nextStarted(from)).setup().get()
}

/** Opens the player as the app does, on episode [position] of [fakeId]. */
fun openPlayer(fakeId: String, position: Int): org.robolectric.android.controller.ActivityController<com.obvavex.main.CompilationActivity> {
    val from = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    com.obvavex.main.CompilationActivity.start(from, fakeId, position = position, needPlay = true)
    // The controller is returned rather than the activity, so callers can drive its lifecycle
    // further.
    return org.robolectric.Robolectric.buildActivity(com.obvavex.main.CompilationActivity::class.java, nextStarted(from)).setup()
}

/** Signs in with WeChat from the login page as a person would: ticks the agreement and submits. */
fun weChatSignIn(): com.obvavex.account.LoginActivity {
    signOutEarlierSession()
    val login = org.robolectric.Robolectric.buildActivity(com.obvavex.account.LoginActivity::class.java).setup().get()
    // The agreement box is ticked before submitting, as a user would.
    login.findViewById<android.widget.CheckBox>(com.obvavex.account.R.id.ckAgreeWith).isChecked = true
    login.findViewById<android.view.View>(com.obvavex.account.R.id.tvSubmit).performClick()
    waitUntil { com.obvavex.base.model.UserManager.isWeChatAccount() }
    return login
}

/** The text of the toast shown last: the app's toasts are a text view of their own. */
fun latestToast(): String? = (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text?.toString()

/** Whether a toast of [text] has shown in this test, whatever showed after it. */
fun toastShown(text: String) = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as? android.widget.TextView)?.text?.toString() == text }

/** The text on the clipboard. */
fun clipboard() = (org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
    .primaryClip!!.getItemAt(0).text.toString()

/** The ad events (advertEventModel) the app has reported to the backend, oldest first. */
fun adEvents(): List<com.google.gson.JsonObject?> = Backend.events("/product_action_event")
    .map { com.google.gson.JsonParser.parseString(it).asJsonObject.getAsJsonObject("body").getAsJsonObject("advertEventModel") }

/** The signed-in user's K-coin balance, as the backend has it now. */
fun kCoinBalance(): Int {
    var coins = -1
    // -1 marks that no answer has come yet; any real balance, zero included, ends the wait.
    com.obvavex.base.model.UserManager.loadHostIndex { coins = it }
    waitUntil { coins >= 0 }
    return coins
}

/** The dialog shown last that holds the view [id], while it shows. */
fun dialogWith(id: Int): android.app.Dialog {
    var dialog: android.app.Dialog? = null
    waitUntil {
        // The last matching dialog is taken, so when several showing dialogs hold the id, the
        // newest one wins.
        dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(id) != null }
        dialog != null
    }
    return dialog!!
}

/** Clicks the view [id] of the dialog that shows it. */
fun clickInDialog(id: Int) = dialogWith(id).findViewById<android.view.View>(id).performClick()

/** Runs [block], in which the app ends its process: the exit becomes an exception that the app catches. */
fun trappingExit(block: () -> Unit) {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
        // Every other permission check passes, so only exit is refused; the manager is removed in
        // finally even when block fails.
        override fun checkPermission(perm: java.security.Permission) {}
    })
    try {
        block()
    } finally {
        System.setSecurityManager(null)
    }
}
