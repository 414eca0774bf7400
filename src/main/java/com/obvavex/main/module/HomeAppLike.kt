/*
 * On create, builds and loads a HomeServiceImpl and registers it with ModuleManager under
 * HomeService's simple class name; onStop removes that same key.
 */
package com.obvavex.main.module

import com.obvavex.base.module.service.HomeService
import unnamed.AppLike
import unnamed.ModuleManager

class HomeAppLike : AppLike {

    override fun onCreate() {
        HomeServiceImpl().apply {
            onLoad()
        }.also {
            ModuleManager.registerService(HomeService::class.java.simpleName, it)
        }
    }

    override fun onStop() {
        ModuleManager.unregisterService(HomeService::class.java.simpleName)
    }
}
