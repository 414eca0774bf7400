package com.obvavex.account.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The account's state after login, from /welfare/ac_user/register.
 */
@Keep
data class UserStateEntity(
    /**
     * 账号状态：3 注销申请中（可撤销），5 已注销，其他为正常
     */
    val userStatus: Int? = null,

    /**
     * 注销申请中时距离注销完成的剩余时间（秒）
     */
    val times: Long = 0
) : IEntity
