/*
 * Saves the password held by the given TeenagerPasswordActivity as the teen-mode password, shows a
 * toast, reports the process ending to MobclickAgent, then calls finishAll on
 * AppInitializer.activityStack.
 */
package com.obvavex.user

import com.obvavex.base.model.UserManager
import com.umeng.analytics.MobclickAgent
import unnamed.AppInitializer

class TeenModeEnableRunnable(private val activity: TeenagerPasswordActivity) : Runnable {
    override fun run() {
        UserManager.teenagerPassword = activity.password
        activity.showToast("已开启青少年模式")
        MobclickAgent.onKillProcess(AppInitializer.application)
        AppInitializer.activityStack.finishAll()
    }
}
