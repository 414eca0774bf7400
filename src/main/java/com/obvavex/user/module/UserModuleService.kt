/*
 * Singleton holding the user module's behaviour; UserServiceImpl forwards most of its service
 * calls here. Lifecycle, global message and animation hooks defer to the ModuleService defaults,
 * while onInit and onLogChanged do nothing. parseWebScheme claims only the oneUserDetail host, and
 * showDateSelectorDialog opens a date picker on the given activity.
 */
package com.obvavex.user.module

import android.view.ViewGroup
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.user.dialog.DateSelectorDialog
import java.util.Date
import unnamed.AppHelper
import unnamed.MessageType
import unnamed.ModuleService
import unnamed.ResultCallback

object UserModuleService : ModuleService {

    override fun onLoad() {
        super.onLoad()
    }

    override fun onHomeChanged(home: Boolean) {
        super.onHomeChanged(home)
    }

    override fun handleGlobalMessage(type: Int, params: MutableMap<String, *>): Boolean {
        return super.handleGlobalMessage(type, params)
    }

    override fun handleGlobalAnimation(group: ViewGroup, messageType: MessageType): BasePlayerView {
        return super.handleGlobalAnimation(group, messageType)
    }

    override fun onInit() {

    }

    /**
     * Returns true for oneUserDetail even when there is no current activity, it is not alive, or
     * params are empty; any other host gives false.
     */
    override fun parseWebScheme(host: String, params: MutableMap<String, String>): Boolean {
        return when (host) {
            // 用户详细信息
            "oneUserDetail" -> {
                AppHelper.getCurrentBaseActivity()?.let {
                    if (it.isAlive()) {
                        if (params.isNotEmpty()) {

                        }
                    }
                }
                true
            }
            else -> false
        }
    }

    fun showDateSelectorDialog(activity: BaseActivity, callback: ResultCallback<Date>) {
        // A new dialog is built for each call and handed the callback.
        DateSelectorDialog(activity).show(callback)
    }

    override fun onLogChanged(logged: Boolean) {

    }

}
