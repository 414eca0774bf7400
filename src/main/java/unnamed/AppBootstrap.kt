/*
 * Application entry that hands itself to AppInitializer on create and asks it to release resources
 * on terminate.
 */
package unnamed

import android.app.Application

open class AppBootstrap : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer.initWithApplication(this)
    }


    override fun onTerminate() {
        super.onTerminate()
        AppInitializer.releaseResources()
    }

}
