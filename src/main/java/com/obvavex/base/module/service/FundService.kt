/*
 * Marks the fund module and names its app-like class.
 */
package com.obvavex.base.module.service

import unnamed.IModuleService

interface FundService : IModuleService  {
    companion object{
        const val appLikeName = "com.obvavex.fund.module.FundAppLike"
    }
}
