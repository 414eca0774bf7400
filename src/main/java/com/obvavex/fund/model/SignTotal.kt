package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The user's sign-in cycle from /welfare/ac_sign/total: every day of it, today's place in it and
 * the make-up sign-ins.
 */
@Keep
data class SignTotal(
    /**
     * 今天是周期中的第几天（从1开始）
     */
    val signtoDay: Int = 0,

    /**
     * 周期中的每一天
     */
    val latestRewards: List<SignGetEntity> = emptyList(),

    /**
     * 本周期已签到的天数
     */
    val alreadySign: Int = 0,

    /**
     * 现在还能补签的次数
     */
    val nowCountersignDays: Int = 0,

    /**
     * 一个周期内可补签的总次数
     */
    val totalCountersign: Int = 0,

    /**
     * 本周期已补签的次数
     */
    val usedCountersign: Int = 0
) : IEntity
