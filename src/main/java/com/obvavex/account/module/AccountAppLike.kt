/*
 * On create, builds and loads an AccountServiceImpl and registers it under AccountService's simple
 * class name; on stop, removes that same key.
 */
package com.obvavex.account.module

import com.obvavex.base.module.service.AccountService
import unnamed.AppLike
import unnamed.ModuleManager

class AccountAppLike: AppLike {

    override fun onCreate() {
        val accServiceImpl = AccountServiceImpl()
        accServiceImpl.onLoad()
        ModuleManager.instance
                .registerService(AccountService::class.java.simpleName, accServiceImpl)
    }

    override fun onStop() {
        ModuleManager.instance.unregisterService(AccountService::class.java.simpleName)
    }
}
