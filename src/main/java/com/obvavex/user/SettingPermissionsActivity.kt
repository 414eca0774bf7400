/*
 * Shows switches for storage, location, camera, microphone, notifications and a stored
 * special-service flag. Permission switches are re-read from the current runtime grant state in
 * each onResume, so changes made in system settings show up on return. Toggling any permission
 * switch never requests permissions; it opens the app's system details page. The notification and
 * special-service switches persist their values in PreferenceStore under the companion keys.
 */
package com.obvavex.user

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.CompoundButton
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.obvavex.base.app.BaseActivity
import com.obvavex.user.databinding.UserActivityPermissionSettingBinding
import unnamed.AppHelper
import unnamed.PreferenceStore

class SettingPermissionsActivity : BaseActivity() {

    private lateinit var binding: UserActivityPermissionSettingBinding

    /**
     * Each getter re-queries the grant state on every read rather than caching it.
     */
    private val hasMicrophonePermission: Boolean
        get() = areAllPermissionsGranted(arrayOf(Manifest.permission.RECORD_AUDIO))
    private val hasCameraPermission: Boolean
        get() = areAllPermissionsGranted(arrayOf(Manifest.permission.CAMERA))
    /**
     * Location counts as granted only when both coarse and fine are granted.
     */
    private val hasLocationPermission: Boolean
        get() = areAllPermissionsGranted(arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION))

    private val hasStoragePermission: Boolean
        get() = areAllPermissionsGranted(arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE))

    private val isSpecialServiceEnabled: Boolean
        get() = PreferenceStore.getBoolean(IS_SPECIAL_SERVICE)

    /**
     * Keeps only the denied permissions and returns true when none remain. For example, coarse
     * granted and fine denied leaves one entry, so the result is false. An empty array returns
     * true.
     */
    private fun areAllPermissionsGranted(permissions: Array<String>): Boolean {
        return permissions
            .filter {
                ContextCompat.checkSelfPermission(AppHelper.getContext(), it) !=
                    PackageManager.PERMISSION_GRANTED }
            .isEmpty()
    }

    /**
     * This reflects the user's stored choice, not whether the system currently allows
     * notifications.
     */
    private val isNotificationEnabled: Boolean
        get() = PreferenceStore.getBoolean(IS_NOTIFICATION_OPENED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserActivityPermissionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The special-service switch is restored once here, before its listener is attached,
        // instead of in onResume.
        binding.specialServiceSwitch.setCheck(isSpecialServiceEnabled)
        binding.specialServiceSwitch.setCheckListener { button, isChecked ->
            onSpecialServiceToggled(button, isChecked) }
    }

    private fun onSpecialServiceToggled(button: CompoundButton, isChecked: Boolean) {
        applySpecialServiceSetting(isChecked)
    }

    override fun onResume() {
        super.onResume()
        // Listeners are detached while the switches are set from current state, then reattached.
        // This keeps the restore from reaching the toggle handlers that open settings or write
        // preferences.
        binding.storageSwitch.setCheckListener(null)
        binding.locationSwitch.setCheckListener(null)
        binding.cameraSwitch.setCheckListener(null)
        binding.microphoneSwitch.setCheckListener(null)
        binding.notificationSwitch.setCheckListener(null)
        binding.storageSwitch.setCheck(hasStoragePermission)
        binding.locationSwitch.setCheck(hasLocationPermission)
        binding.cameraSwitch.setCheck(hasCameraPermission)
        binding.microphoneSwitch.setCheck(hasMicrophonePermission)
        binding.notificationSwitch.setCheck(isNotificationEnabled)
        binding.storageSwitch.setCheckListener { button, isChecked ->
            onStoragePermissionToggled(button, isChecked) }
        binding.locationSwitch.setCheckListener { button, isChecked ->
            onLocationPermissionToggled(button, isChecked) }
        binding.cameraSwitch.setCheckListener { button, isChecked ->
            onCameraPermissionToggled(button, isChecked) }
        binding.microphoneSwitch.setCheckListener { button, isChecked ->
            onMicrophonePermissionToggled(button, isChecked) }
        binding.notificationSwitch.setCheckListener { button, isChecked ->
            onNotificationToggled(button, isChecked) }

        PreferenceStore.getBoolean(IS_SPECIAL_SERVICE)
    }

    /**
     * The new checked value is ignored: any change opens the settings page. The switch is resynced
     * from the real grant state on the next onResume.
     */
    private fun onStoragePermissionToggled(button: CompoundButton, isChecked: Boolean) {
        openAppSettings()
    }

    private fun onLocationPermissionToggled(button: CompoundButton, isChecked: Boolean) {
        openAppSettings()
    }

    private fun onCameraPermissionToggled(button: CompoundButton, isChecked: Boolean) {
        openAppSettings()
    }

    private fun onMicrophonePermissionToggled(button: CompoundButton, isChecked: Boolean) {
        openAppSettings()
    }

    private fun onNotificationToggled(button: CompoundButton, isChecked: Boolean) {
        applyNotificationSetting(isChecked)
    }

    /**
     * System notification settings open only when turning the switch on while the system reports
     * notifications disabled. The stored flag is written either way, so turning off stores false
     * without changing the system setting.
     */
    private fun applyNotificationSetting(isChecked: Boolean) {
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(AppHelper.getContext())
        val notificationsEnabled: Boolean = notificationManager.areNotificationsEnabled()
        if (isChecked && !notificationsEnabled) {
            AppHelper.openNotificationSettings()
        }
        PreferenceStore.putBoolean(IS_NOTIFICATION_OPENED, isChecked)
    }

    private fun applySpecialServiceSetting(isChecked: Boolean) {
        PreferenceStore.putBoolean(IS_SPECIAL_SERVICE, isChecked)
    }

    /**
     * Targets this app's details page in system Settings via a "package:" URI. NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents list.
     */
    private fun openAppSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data = Uri.parse("package:" + packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    companion object {
        /**
         * Keys are prefixed with the class name, so they are specific to this screen's
         * PreferenceStore entries.
         */
        private const val IS_NOTIFICATION_OPENED = "SettingPermissionsActivity_isNotificationOpened"
        private const val IS_SPECIAL_SERVICE = "SettingPermissionsActivity_special_service"

        /**
         * Starts this screen from any caller's context with a plain explicit intent.
         */
        fun launch(context: Context) {
            val intent = Intent(context, SettingPermissionsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
