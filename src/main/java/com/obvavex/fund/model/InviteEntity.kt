package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The signed-in user's invite totals from /welfare/ac_invite/info. Amounts are in yuan.
 */
@Keep
data class InviteEntity(
    /**
     * 最多可邀请的好友数
     */
    val inviterPeopleNum: Int = 0,

    /**
     * 邀请满额时最高可得的奖励
     */
    val totalAmount: Double = 0.0,

    /**
     * 已成功邀请的好友数
     */
    val succInviteNum: Int = 0,

    /**
     * 已到账的邀请收益
     */
    val cashIncome: Double = 0.0,

    /**
     * 好友继续看剧后还可得的收益
     */
    val profitWill: Double = 0.0
) : IEntity
