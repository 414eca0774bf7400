package unnamed

import android.os.Build

/**
 * Whether the app can run on this device.
 */
object DeviceCheck {

    /**
     * The lowest Android version the app runs on, the manifest's minSdkVersion (Android 5.0, API
     * 21): a system below it that has the app installed anyway only gets a notice.
     */
    private const val MIN_SDK = Build.VERSION_CODES.LOLLIPOP

    /** The system is older than the app supports; the splash page shows a notice instead. */
    fun isUnsupported(): Boolean = Build.VERSION.SDK_INT < MIN_SDK

    /** The main page must not open on this device: the same check as [isUnsupported]. */
    fun isBlocked(): Boolean = isUnsupported()
}
