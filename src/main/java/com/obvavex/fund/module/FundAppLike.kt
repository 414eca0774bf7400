/*
 * On create, builds a FundServiceImpl, runs its onLoad, then registers it in ModuleManager under
 * FundService's simple class name. On stop, it unregisters that same key.
 */
package com.obvavex.fund.module

import com.obvavex.base.module.service.FundService

import unnamed.AppLike
import unnamed.ModuleManager

class FundAppLike : AppLike {
    override fun onCreate() {
        val service = FundServiceImpl()
        // onLoad runs before registration, so the service is already loaded when it enters
        // ModuleManager.
        service.onLoad()
        ModuleManager.instance.registerService(FundService::class.java.simpleName, service)
    }

    override fun onStop() {
        ModuleManager.instance.unregisterService(FundService::class.java.simpleName)
    }
}
