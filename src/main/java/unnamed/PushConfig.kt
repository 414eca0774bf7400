/*
 * Answers whether push may start from the stored privacy consent and the system notification
 * switch.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat

/**
 * Whether the push SDK may start. Also known as PushGate.
 */
object PushConfig {

    /**
     * True once the user agreed to the privacy policy (no SDK starts before that) and the system
     * lets this app show notifications, which is all a push can do here.
     */
    fun isPushEnabled(): Boolean {
        // Consent is checked first, so without it the notification manager is never queried.
        if (!PreferenceStore.isPrivacyAgreed()) return false
        return NotificationManagerCompat.from(AppInitializer.application).areNotificationsEnabled()
    }
}
