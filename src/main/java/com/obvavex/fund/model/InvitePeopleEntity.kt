package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One friend the user has invited, as /welfare/ac_invite/list lists them. Amounts are in yuan.
 */
@Keep
data class InvitePeopleEntity(
    /**
     * 好友头像，可能为空
     */
    val headUrl: String? = null,

    val nickName: String = "",

    /**
     * 这位好友已带来的奖励
     */
    val receiveAmount: Double = 0.0,

    /**
     * 这位好友最多可带来的奖励
     */
    val totalAmount: Double = 0.0,

    /**
     * 奖励说明
     */
    val memo: String = ""
) : IEntity
