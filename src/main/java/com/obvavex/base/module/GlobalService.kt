/*
 * Handles app-wide login and home-screen events as a module service. On login it cancels any
 * pending heart-beat task, restarts the loop, sets a one-time launch flag and requests user info
 * and status. On logout it clears that flag and the local database and cancels the heart-beat
 * task.
 */
package com.obvavex.base.module

import com.obvavex.base.model.AppDatabase
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.AppUpdateManager
import unnamed.BatchRepository
import unnamed.IModuleService

object GlobalService : IModuleService {

    private var heartBeatRunnable: Runnable? = null

    private fun loopHeartBeat() {

    }

    private fun onLogin() {
        CommUtil.cancelTask(heartBeatRunnable)
        loopHeartBeat()
        AppConfig.setLaunchFlag("GlobalService_InitData_Once")
        UserManager.requestUserInfo()
        UserManager.requestUserStatus()
    }

    private fun onLogout() {
        AppConfig.clearLaunchFlag("GlobalService_InitData_Once")
        BatchRepository.warmUp()
        AppDatabase.clear()
        CommUtil.cancelTask(heartBeatRunnable)
    }

    override fun onHomeChanged(isHome: Boolean) {
        if (isHome) {
            AppUpdateManager.showUpdateIfNeeded()
        } else if (AppInitializer.activityStack.getList().isEmpty()) {
            com.bumptech.glide.Glide.get(AppHelper.getContext()).clearMemory()
        }
    }

    override fun onLogChanged(isLogin: Boolean) {
        if (isLogin) {
            onLogin()
        } else {
            onLogout()
        }
    }

    /**
     * Starts the loop only when no heart-beat task is held.
     */
    fun checkHeartBeat() {
        if (heartBeatRunnable == null) {
            loopHeartBeat()
        }
    }

    override fun onInit() {
    }
}
