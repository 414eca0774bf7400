/*
 * A function object that, when invoked, fetches the system LocationManager through the application
 * context of the tracker's activity.
 */
package com.obvavex.base.components

import android.content.Context
import android.location.LocationManager
import unnamed.LocationTracker

private class LocationManagerInitializer(private val tracker: LocationTracker) :
    () -> LocationManager {

    override fun invoke(): LocationManager {
        return tracker.activity.applicationContext
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
}
