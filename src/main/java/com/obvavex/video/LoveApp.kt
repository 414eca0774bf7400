/*
 * Application class that first runs the base bootstrap's onCreate, then passes four module class
 * names to ModuleManager.loadApplications.
 */
package com.obvavex.video

import unnamed.AppBootstrap
import unnamed.ModuleManager

open class LoveApp : AppBootstrap() {
    override fun onCreate() {
        super.onCreate()
        ModuleManager.loadApplications(
            "com.obvavex.main.module.HomeAppLike",
            "com.obvavex.account.module.AccountAppLike",
            "com.obvavex.user.module.UserAppLike",
            "com.obvavex.fund.module.FundAppLike"
        )
    }
}
