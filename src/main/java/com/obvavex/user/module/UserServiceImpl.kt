/*
 * Implements UserService by forwarding lifecycle, message, animation, web-scheme, date-dialog and
 * login-state calls to the UserModuleService singleton, so that object holds the module's logic
 * and this class only adapts it. The three page openers skip the singleton and start the teenager
 * password, teenager setting and permission setting activities directly. UserAppLike creates one
 * instance, calls onLoad on it and then registers it, which is how other modules reach it.
 */
package com.obvavex.user.module

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.UserService
import com.obvavex.user.SettingPermissionsActivity
import com.obvavex.user.TeenagerPasswordActivity
import com.obvavex.user.TeenagerSettingActivity
import java.util.Date
import unnamed.MessageType
import unnamed.ResultCallback

class UserServiceImpl : UserService {

    /**
     * Called by UserAppLike before registration; the singleton's onLoad only runs the
     * ModuleService default.
     */
    override fun onLoad() {
        UserModuleService.onLoad()
    }

    override fun onHomeChanged(home: Boolean) {
        UserModuleService.onHomeChanged(home)
    }

    override fun handleGlobalMessage(type: Int, params: MutableMap<String, *>): Boolean {
        return UserModuleService.handleGlobalMessage(type, params)
    }

    override fun handleGlobalAnimation(group: ViewGroup, messageType: MessageType): BasePlayerView {
        return UserModuleService.handleGlobalAnimation(group, messageType)
    }

    override fun onInit() {
        UserModuleService.onInit()
    }

    override fun parseWebScheme(host: String, params: MutableMap<String, String>): Boolean {
        // Result is passed through unchanged, so it is true only for the oneUserDetail host.
        return UserModuleService.parseWebScheme(host, params)
    }

    override fun showDateSelectorDialog(activity: BaseActivity, callback: ResultCallback<Date>) {
        UserModuleService.showDateSelectorDialog(activity, callback)
    }

    override fun onLogChanged(logged: Boolean) {
        UserModuleService.onLogChanged(logged)
    }

    /**
     * type is forwarded as is; TeenagerPasswordActivity decides what it means.
     */
    override fun openTeenagerPasswordPage(context: Context, type: Int) {
        TeenagerPasswordActivity.start(context, type)
    }

    override fun openTeenagerSettingPage(context: Context) {
        TeenagerSettingActivity.start(context)
    }

    override fun openSettingPermissionsPage(context: Context) {
        // This activity is opened through launch, not start as the two teenager pages are.
        SettingPermissionsActivity.launch(context)
    }
}
