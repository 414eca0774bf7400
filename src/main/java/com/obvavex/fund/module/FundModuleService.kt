/*
 * Singleton holding the fund module's hooks: init, login and home changes do nothing, load defers
 * to ModuleService, and web-scheme parsing accepts two hosts.
 */
package com.obvavex.fund.module

import unnamed.ModuleService

object FundModuleService : ModuleService {

    override fun onInit() {

    }

    override fun onLoad() {
        super.onLoad()
    }

    override fun onLogChanged(isLoged: Boolean) {

    }

    override fun onHomeChanged(isHome: Boolean) {

    }

    /**
     * Returns true only for the hosts gopayview and buygoods; params are ignored.
     */
    override fun parseWebScheme(host: String, params: Map<String, String?>) = host == "gopayview" || host == "buygoods"
}
