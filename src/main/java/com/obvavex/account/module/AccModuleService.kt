/*
 * Module singleton whose only active hook passes login-state changes on to
 * AppInitializer.initIfAgreed.
 */
package com.obvavex.account.module

import unnamed.AppInitializer
import unnamed.ModuleService

object AccModuleService: ModuleService {

    override fun onInit() {

    }

    override fun onLogChanged(isLogin: Boolean) {
        AppInitializer.initIfAgreed(isLogin)
    }

    fun logout(force: Boolean = false) {

    }
}
