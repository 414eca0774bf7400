/*
 * Stores the fetched id as imei (null becomes empty); on success or failure alike, it refreshes
 * device ids and then resumes the listener.
 */
package unnamed

class DeviceIdCallback(private val listener: ResultCallback<Void>) : DeviceIdListener {
    override fun onSuccess(deviceId: String?) {
        LocalStore.imei = deviceId ?: ""
        AppSdkManager.refreshDeviceIds()
        listener.onResult(null)
    }

    override fun onFailure(exception: Exception?) {
        AppSdkManager.refreshDeviceIds()
        listener.onResult(null)
    }
}
