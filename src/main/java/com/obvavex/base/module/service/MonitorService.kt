/*
 * Declares the monitor module's hooks: it adds a network interceptor to an OkHttp builder and
 * opens the monitor page.
 */
package com.obvavex.base.module.service

import android.content.Context
import okhttp3.OkHttpClient
import unnamed.IModuleService

interface MonitorService : IModuleService {

    fun addNetworkInterceptor(builder: OkHttpClient.Builder)

    fun openMonitorPage(context: Context)

    companion object{
        const val appLikeName = "com.obvavex.monitor.module.MonitorAppLike"
    }
}
