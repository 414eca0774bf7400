package unnamed

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.util.CommUtil

class LocationTracker : LocationListener {
    private var callback: ResultCallback<Location?>? = null
    var activity: BaseActivity? = null
        private set
    /**
     * Every listener callback logs with tag, so it must be set first.
     */
    private lateinit var tag: String
    /**
     * Must be assigned before locationManager is read, or the read throws.
     */
    private lateinit var locationManagerLazy: LazyValue<LocationManager?>
    private val locationManager: LocationManager?
        get() = locationManagerLazy.getValue()

    /**
     * Each fix is passed on and updates are then removed, so later fixes stop.
     */
    override fun onLocationChanged(location: Location) {
        CommUtil.logDebug(tag, "location : onLocationChanged")
        callback?.onResult(location)
        stopUpdates()
    }

    override fun onProviderDisabled(provider: String) {
        CommUtil.logDebug(tag, "location : $provider onProviderDisabled")
    }

    override fun onProviderEnabled(provider: String) {
        CommUtil.logDebug(tag, "location : $provider onProviderEnabled")
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        CommUtil.logDebug(
            tag,
            "location : $provider onStatusChanged. status = $status"
        )
    }

    /**
     * Throws if the lazily created manager is null.
     */
    fun stopUpdates() {
        locationManager!!.removeUpdates(this)
    }

}
