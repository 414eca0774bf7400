/*
 * Declares the home module's navigation entry points and holds the class names of its activities
 * and app-like class. getInstance fetches the implementation from ModuleManager by simple class
 * name on first use and caches it for later calls.
 */
package com.obvavex.base.module.service

import android.content.Context
import unnamed.IModuleService
import unnamed.ModuleManager

interface HomeService : IModuleService {

    companion object{
        const val mainActivity: String = "com.obvavex.main.MainActivity"
        const val watchRecordActivity: String = "com.obvavex.main.WatchRecordActivity"
        const val reservationRecordActivity: String = "com.obvavex.main.ReservationRecordActivity"
        const val appLikeName = "com.obvavex.main.module.HomeAppLike"

        private var service: HomeService? = null
        fun getInstance(): HomeService? {
            // A null result is not stored, so each later call asks ModuleManager again until one
            // is found.
            if (service == null) {
                service = ModuleManager.getService<com.obvavex.base.module.service.HomeService>(HomeService::class.java.simpleName)
            }
            return service
        }
    }

    fun openWatchRecordPage(context: Context)

    fun openReservationRecordPage(context: Context)

    fun openMainPage(context: Context, tabId: Int)

    /**
     * This overload takes a nullable context and the splash screen's Box.
     */
    fun openMainPage(context: Context?, box: com.obvavex.base.activity.SplashActivity.Box?)

    /**
     * Unlike the other openMainPage overloads, this one switches tabs without being given a
     * context.
     */
    fun openMainPageSwitchToTab(tabId: Int)

    fun openMyLikePage(context: Context)

    fun openCompilationPage(
        context: Context,
        fakeId: String,
        position: Int,
        currentTime: Long,
        sourceFrom: Int,
        showTotal: Boolean,
        isSureNumber: Boolean
    )

}
