/*
 * Creates and loads a UserServiceImpl on create and registers it with the module manager; on stop
 * it removes the entry under the same key, UserService's simple class name.
 */
package com.obvavex.user.module

import com.obvavex.base.module.service.UserService
import unnamed.AppLike
import unnamed.ModuleManager

class UserAppLike : AppLike {

    override fun onCreate() {
        val impl = UserServiceImpl()
        // Loading comes first, so the instance is ready before it can be looked up through the
        // manager.
        impl.onLoad()
        ModuleManager.instance.registerService(UserService::class.java.simpleName, impl)
    }

    override fun onStop() {
        ModuleManager.instance.unregisterService(UserService::class.java.simpleName)
    }
}
