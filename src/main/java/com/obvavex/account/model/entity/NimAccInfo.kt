package com.obvavex.account.model.entity

import com.obvavex.base.model.entity.IEntity

/**
 * 网易云信账号信息
 */
data class NimAccInfo(
        val accid: String,
        val token: String
): IEntity
