/*
 * Implements HomeService by forwarding each lifecycle, message, animation and web-scheme callback
 * to the HomeModuleService singleton, so this class keeps no state of its own. The remaining
 * methods open home-module screens by handing their arguments straight to each activity's static
 * starter. HomeAppLike creates, loads and registers one instance every time the module starts, and
 * unregisters it on stop.
 */
package com.obvavex.main.module

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.HomeService
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import com.obvavex.main.MyLikeActivity
import com.obvavex.main.ReservationRecordActivity
import com.obvavex.main.WatchRecordActivity
import unnamed.MessageType

/**
 * 首页服务实现
 */
internal class HomeServiceImpl : HomeService {

    override fun onInit() {
        HomeModuleService.onInit()
    }

    override fun onLoad() {
        HomeModuleService.onLoad()
    }

    override fun onLogChanged(isEnabled: Boolean) {
        HomeModuleService.onLogChanged(isEnabled)
    }

    override fun onHomeChanged(isHome: Boolean) {
        HomeModuleService.onHomeChanged(isHome)
    }

    override fun handleGlobalMessage(
        what: Int,
        params: Map<String, Any?>
    ): Boolean = HomeModuleService.handleGlobalMessage(what, params)

    override fun handleGlobalAnimation(
        group: ViewGroup,
        type: MessageType
    ): BasePlayerView? = HomeModuleService.handleGlobalAnimation(group, type)

    override fun parseWebScheme(
        scheme: String,
        params: Map<String, String>
    ): Boolean = HomeModuleService.parseWebScheme(scheme, params)

    /**
     * Context and box may be null and are passed to MainActivity.startWithBox unchanged.
     */
    override fun openMainPage(
        context: Context?,
        box: SplashActivity.Box?
    ) {
        MainActivity.startWithBox(context, box)
    }

    /**
     * Unlike the Box overload, this one needs a non-null context and picks the tab to show by its
     * id.
     */
    override fun openMainPage(
        context: Context,
        tabId: Int
    ) {
        MainActivity.startAtTab(context, tabId)
    }

    /**
     * Unlike the overloads above, it takes no Context and only passes the tab id on to
     * MainActivity.selectTabIfOpen.
     */
    override fun openMainPageSwitchToTab(tabId: Int) {
        MainActivity.selectTabIfOpen(tabId)
    }

    /**
     * All seven arguments go to CompilationActivity.start in the same order; nothing here checks
     * fakeId, position or currentTime.
     */
    override fun openCompilationPage(
        context: Context,
        fakeId: String,
        position: Int,
        currentTime: Long,
        sourceFrom: Int,
        showTotal: Boolean,
        isSureNumber: Boolean
    ) {
        CompilationActivity.start(context, fakeId, position, currentTime, sourceFrom, showTotal, isSureNumber)
    }

    override fun openMyLikePage(context: Context) {
        MyLikeActivity.start(context)
    }

    override fun openWatchRecordPage(context: Context) {
        WatchRecordActivity.start(context)
    }

    override fun openReservationRecordPage(context: Context) {
        ReservationRecordActivity.start(context)
    }

}
