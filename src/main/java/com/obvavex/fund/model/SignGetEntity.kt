package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One day of the sign-in cycle in SignTotal.latestRewards, with its reward and the user's state.
 */
@Keep
data class SignGetEntity(
    /**
     * 宝箱日：奖励在签到前不显示
     */
    val isBox: Boolean = false,

    /**
     * 已签到
     */
    val isSigned: Boolean = false,

    /**
     * 今天，尚未签到
     */
    val isWaitSign: Boolean = false,

    /**
     * 当天签到奖励的金币数
     */
    val stepReward: Int = 0,

    /**
     * 签到方式：0 当天签到，1 补签
     */
    val signType: Int = 0
) : IEntity
