package unnamed

/**
 * Answer of DeviceHelper.fetchDeviceIds.
 */
interface DeviceIdListener {

    /**
     * @param deviceId the device's IMEI; null when the device has none
     */
    fun onSuccess(deviceId: String?)

    /**
     * The system would not hand the id out (no permission, or not on this Android version).
     */
    fun onFailure(exception: Exception?)
}
