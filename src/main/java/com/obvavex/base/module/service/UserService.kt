/*
 * Declares the user module's page openers for permission settings and teenager settings, plus a
 * date picker dialog. It also names the module's app-like class and its permissions activity
 * class, so they can be referred to by name.
 */
package com.obvavex.base.module.service

import android.content.Context
import com.obvavex.base.app.BaseActivity
import java.util.Date
import unnamed.IModuleService
import unnamed.ResultCallback

interface UserService : IModuleService {
    companion object{
        const val appLikeName = "com.obvavex.user.module.UserAppLike"
        const val settingPermissionsActivity: String = "com.obvavex.user.SettingPermissionsActivity"
    }

    fun openSettingPermissionsPage(context: Context)

    fun openTeenagerSettingPage(context: Context)

    fun openTeenagerPasswordPage(context: Context, switchMode: Int)

    /**
     * The callback gets the date the user picked.
     */
    fun showDateSelectorDialog(
        context: BaseActivity,
        onDateSelected: ResultCallback<Date>
    )
}
