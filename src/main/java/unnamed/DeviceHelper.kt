/*
 * Gathers device identifiers and network state: Android id and GUID come from BatchStore, and the
 * IMEI from TelephonyManager behind version and permission checks. fetchDeviceIds reports the IMEI
 * to a listener on the calling thread, exactly once, through onSuccess or onFailure.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.UUID

/**
 * 设备标识
 * The ids AppSdkManager.refreshDeviceIds settles on. Android id and GUID come from BatchStore,
 * which derives and keeps them; the IMEI is asked of the system.
 */
object DeviceHelper {

    /**
     * The stored Android id, else the system's (BatchStore.androidId).
     */
    @Suppress("UNUSED_PARAMETER")
    fun getAndroidID(context: Context): String = BatchStore.androidId

    /**
     * The install's GUID: the stored one, else a new one, which refreshDeviceIds then stores.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getGUID(context: Context): String =
        BatchStore.androidTestId.ifBlank { UUID.randomUUID().toString() }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing or unexpected service answers false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // activeNetworkInfo is deprecated but still answers; no active network counts as offline.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Hands the IMEI to listener. Android 10 and later keep it from apps, and earlier versions
     * only with READ_PHONE_STATE: then the listener hears onFailure.
     */
    fun fetchDeviceIds(context: Context, listener: DeviceIdListener) {
        // The checks in readImei throw, and any exception becomes onFailure with onSuccess
        // skipped.
        val imei = try {
            readImei(context)
        } catch (e: Exception) {
            listener.onFailure(e)
            return
        }
        // May hand null when the device has no telephony service.
        listener.onSuccess(imei)
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    private fun readImei(context: Context): String? {
        // Throwing routes this case to onFailure, while a missing telephony service returns null
        // and goes to onSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            throw UnsupportedOperationException("IMEI is not available to apps from Android 10")
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            throw SecurityException("READ_PHONE_STATE not granted")
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        // getImei exists from API 26; older systems answer through getDeviceId.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tm.imei else tm.deviceId
    }
}
