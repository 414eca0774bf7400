/*
 * Implements the account service that other modules reach through ModuleManager. Page requests
 * start LoginActivity or BindMobileActivity directly with the caller's context. Lifecycle,
 * login-state, message, animation and web-scheme calls go on to AccModuleService.
 */
package com.obvavex.account.module

import android.content.Context
import android.view.ViewGroup
import com.obvavex.account.BindMobileActivity
import com.obvavex.account.LoginActivity
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.AccountService
import unnamed.MessageType

/**
 * Thin adapter. Every AccountService call but the two page openers is forwarded to the
 * AccModuleService singleton, so no state lives in this instance.
 */
class AccountServiceImpl: AccountService {

    /**
     * isKick and toPosition are passed unchanged to LoginActivity.start.
     */
    override fun openLoginPage(context: Context, isKick: Boolean, toPosition: Int) {
        LoginActivity.start(context, isKick, toPosition)
    }

    override fun openBindMobilePage(context: Context) {
        BindMobileActivity.start(context)
    }

    /**
     * Returns whatever AccModuleService reports, so whether a message counts as handled is decided
     * there.
     */
    override fun handleGlobalMessage(code: Int, param: Map<String, Any>): Boolean {
        return AccModuleService.handleGlobalMessage(code, param)
    }

    override fun handleGlobalAnimation(animView: ViewGroup, message: MessageType): BasePlayerView {
        return AccModuleService.handleGlobalAnimation(animView, message)
    }

    override fun parseWebScheme(scheme: String, params: Map<String, String>): Boolean {
        return AccModuleService.parseWebScheme(scheme, params)
    }

    override fun onInit() {
        AccModuleService.onInit()
    }

    /**
     * AccountAppLike calls this once, before it registers the instance with ModuleManager.
     */
    override fun onLoad() {
        AccModuleService.onLoad()
    }

    override fun logout(force: Boolean) {
        AccModuleService.logout(force)
    }

    override fun onLogChanged(isLogin: Boolean) {
        AccModuleService.onLogChanged(isLogin)
    }

    override fun onHomeChanged(isHost: Boolean) {
        AccModuleService.onHomeChanged(isHost)
    }
}
