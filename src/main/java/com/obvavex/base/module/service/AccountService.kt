/*
 * Declares the account module's entry points for login, mobile binding and logout.
 */
package com.obvavex.base.module.service

import android.content.Context
import unnamed.IModuleService
import unnamed.ModuleManager

interface AccountService : IModuleService {


    companion object{
        private var service: AccountService? = null
        fun getInstance(): AccountService? {
            // Looks the service up by its simple class name and caches it, but a null lookup is
            // not cached, so the next call asks again.
            if (service == null) {
                service = ModuleManager.getService<com.obvavex.base.module.service.AccountService>(AccountService::class.java.simpleName)
            }
            return service
        }
        const val appLikeName = "com.obvavex.account.module.AccountAppLike"
    }

    fun openLoginPage(context: Context, isKick: Boolean, toPosition: Int)

    fun openBindMobilePage(context: Context)

    fun logout(force: Boolean)

}
