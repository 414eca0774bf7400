/*
 * Listens for location updates from the system service, passes the first fix to the stored
 * callback if one is set, and then unregisters itself. Provider and status events are only logged.
 * The manager is fetched lazily from the application context, so nothing touches the service until
 * a method needs it.
 */
package unnamed

import android.content.Context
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
     * Every listener callback logs with tag.
     */
    private val tag: String = "LocationTracker"
    /**
     * The system's location service, taken from the application context on first use.
     */
    private val locationManagerLazy: Lazy<LocationManager?> =
        lazy { AppHelper.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager }
    /**
     * Reads through the lazy value, so the service is looked up once on first access; a missing
     * service or a wrong type yields null.
     */
    private val locationManager: LocationManager?
        get() = locationManagerLazy.value

    override fun onLocationChanged(location: Location) {
        CommUtil.logDebug(tag, "location : onLocationChanged")
        callback?.onResult(location)
        // Stopping right after delivery means later fixes no longer arrive once one has been
        // handed over.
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

    fun stopUpdates() {
        // Requires the service to exist, since a null manager fails the non-null assertion.
        locationManager!!.removeUpdates(this)
    }

}
