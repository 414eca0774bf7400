/*
 * Counts started activities. A count falling to zero marks the app as backgrounded, and the next
 * rise from zero to one is treated as a hot start. onBackground stamps AppConfig.pauseTime and
 * reports the session since AppConfig.startTime. onHotStart measures the time away from pauseTime
 * and resets startTime, so the two methods share that pair of timestamps. setup(true) has to run
 * before activities start for the count to be right.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.SplashHotActivity

/**
 * Follows whether the app is in the foreground: it is while at least one of its activities is
 * started. Leaving the foreground ends a use session (its time is reported), and coming back after
 * that is a hot start: a new session, the hot start events, and the hot splash ad when it is on.
 * The first start of the process is the cold start, which the splash page handles.
 */
class ForegroundDetector : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    /** Set once the app has left the foreground, so that the next start is a hot start. */
    private var leftForeground = false

    /** Registers with the application (true) or unregisters again (false). */
    fun setup(application: Application, register: Boolean) {
        if (register) {
            application.registerActivityLifecycleCallbacks(this)
        } else {
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && leftForeground) {
            leftForeground = false
            onHotStart(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps a stop without a counted start, such as one for an activity started
        // before setup, from driving the count negative.
        if (startedCount > 0) startedCount--
        // A page recreated for a configuration change starts again at once: still in the
        // foreground.
        if (startedCount == 0 && !activity.isChangingConfigurations) {
            leftForeground = true
            onBackground()
        }
    }

    /**
     * The session that HomeStartup (or the last hot start) began ends here; its time goes to the
     * dwell-time report.
     */
    private fun onBackground() {
        val now = System.currentTimeMillis()
        AppConfig.pauseTime = now
        // Reports only when a session has begun and the clock has moved past it; a startTime of 0
        // (no session yet) or a later time is skipped.
        if (AppConfig.startTime in 1 until now) {
            AppApi.reportDwellTime(AppConfig.startTime, now)
        }
    }

    /**
     * Back in the foreground: a new session starts, the hot start is counted, and the hot splash
     * ad covers the page when that ad is on and the app stayed away at least its display interval
     * (seconds). Nothing of this runs before the main page's session began (no privacy consent
     * yet, or still on the splash pages).
     */
    private fun onHotStart(activity: Activity) {
        if (AppConfig.startTime <= 0) return
        val now = System.currentTimeMillis()
        // Example: with pauseTime 60 000 ms before now and a display interval of 30, awayMillis
        // 60000 is at least 30000, so the hot splash is shown.
        val awayMillis = now - AppConfig.pauseTime
        // startTime is reset before the checks below, so the next trip to the background reports
        // this new session even when no ad is shown.
        AppConfig.startTime = now
        // Counted like the cold start on the splash page.
        UmengEvent.HotInitiate.instance.trackEvent(mapOf("hot_initiate" to "hot_initiate"))
        ClickEventTracker.HotInitiate.instance.trackClick()
        // A splash page coming back already covers the app, so no hot splash is started over it;
        // the counts above still run.
        if (activity is SplashActivity || activity is SplashHotActivity) return
        val hotOpenAd = AdvertManager.hotOpenAd
        if (hotOpenAd.advertisementStatus && AppSdkManager.isAdSdkInited() &&
            awayMillis >= hotOpenAd.displayTimeShow * 1000L
        ) {
            SplashHotActivity.start(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only starts and stops tell foreground from background.
    }

    override fun onActivityResumed(activity: Activity) {
        // Only starts and stops tell foreground from background.
    }

    override fun onActivityPaused(activity: Activity) {
        // Only starts and stops tell foreground from background.
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Only starts and stops tell foreground from background.
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only starts and stops tell foreground from background.
    }
}
