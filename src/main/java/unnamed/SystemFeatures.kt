/*
 * Holds checks and reflective workarounds that activities and the app start call: isCompatDevice
 * with applyCompat drops a fixed orientation on Android 8.0, initCompat silences a hidden-API
 * warning once, and canAccessClipboard gates clipboard use on the stored privacy consent.
 */
package unnamed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.TypedValue

/**
 * Workarounds for system versions and what the app may use of the system before the user agreed
 * to the privacy policy.
 */
object SystemFeatures {

    /**
     * Set on the first initCompat call, whatever the version, so later calls return at once.
     */
    private var compatInitialized = false

    /**
     * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" when
     * a translucent or floating activity has a fixed orientation, so such activities drop their
     * orientation there.
     */
    fun isCompatDevice(activity: Activity): Boolean =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)

    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        val value = TypedValue()
        val theme = activity.theme
        // resolveAttribute reports whether the theme defines the attribute, and value.data is then
        // nonzero for a true boolean; one TypedValue is reused, so translucent is read before the
        // second lookup overwrites it.
        val translucent = theme.resolveAttribute(android.R.attr.windowIsTranslucent, value, true) &&
            value.data != 0
        val floating = theme.resolveAttribute(android.R.attr.windowIsFloating, value, true) &&
            value.data != 0
        return translucent || floating
    }

    /**
     * Clears the fixed orientation that the activity got from its manifest entry, before
     * Activity.onCreate checks it.
     */
    fun applyCompat(activity: Activity) {
        try {
            // mActivityInfo is a private field of Activity, so it is read by reflection once made
            // accessible.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val info = field.get(activity) as? ActivityInfo ?: return
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            // Without the field the activity keeps its orientation.
        }
    }

    /**
     * Once per process: Android 9 (API 28) shows a "Detected problems with API compatibility"
     * dialog in debuggable builds once hidden APIs are used (the app lifts that restriction at
     * start with Reflection.unseal); marking the warning as shown keeps it away.
     */
    fun initCompat() {
        if (compatInitialized) return
        compatInitialized = true
        // The flag is already set before this version check, so on other versions initCompat does
        // nothing at all.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) return
        try {
            val threadClass = Class.forName("android.app.ActivityThread")
            val currentThread = threadClass.getDeclaredMethod("currentActivityThread")
            currentThread.isAccessible = true
            // currentActivityThread is static, hence the null receiver; its result is the instance
            // whose flag is set below.
            val thread = currentThread.invoke(null)
            val warningShown = threadClass.getDeclaredField("mHiddenApiWarningShown")
            warningShown.isAccessible = true
            warningShown.setBoolean(thread, true)
        } catch (e: Exception) {
            // The dialog may show; nothing else depends on it.
        }
    }

    /**
     * The clipboard (read for a shared link at start, then cleared) is touched only after the user
     * agreed to the privacy policy.
     */
    fun canAccessClipboard(): Boolean = PreferenceStore.isPrivacyAgreed()
}
