/*
 * Implements FundService by forwarding every call unchanged to the FundModuleService singleton, so
 * this class holds no state and all behaviour lives there. FundAppLike creates one instance, calls
 * onLoad and registers it.
 */
package com.obvavex.fund.module

import android.view.ViewGroup

import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.FundService

import unnamed.MessageType

class FundServiceImpl:FundService {
    override fun onInit() {
        FundModuleService.onInit()
    }

    override fun onLoad() {
        FundModuleService.onLoad()
    }

    override fun onLogChanged(isLoged: Boolean) {
        FundModuleService.onLogChanged(isLoged)
    }

    override fun onHomeChanged(isHome: Boolean) {
        FundModuleService.onHomeChanged(isHome)
    }

    /**
     * For example, host "buygoods" returns true and "home" returns false, whatever params hold.
     */
    override fun parseWebScheme(host: String, params: Map<String, String?>): Boolean {
        return FundModuleService.parseWebScheme(host, params)
    }

    /**
     * The message type and params pass straight through; the Boolean result is whatever
     * FundModuleService returns.
     */
    override fun handleGlobalMessage(type: Int, params: Map<String, Any>): Boolean {
        return FundModuleService.handleGlobalMessage(type, params)
    }

    /**
     * The parent ViewGroup and message go through unchanged, and the player view comes back as
     * FundModuleService builds it.
     */
    override fun handleGlobalAnimation(parent: ViewGroup, params: MessageType): BasePlayerView  = FundModuleService.handleGlobalAnimation(parent, params)
}
