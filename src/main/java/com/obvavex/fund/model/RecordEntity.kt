package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One entry of a welfare ledger (coins or cash) of /welfare/ac_account/record.
 */
@Keep
data class RecordEntity(
    /**
     * 说明，如 签到第1天
     */
    val memo: String = "",

    /**
     * 变动数额：收入为正，支出为负
     */
    val amount: Double = 0.0,

    /**
     * 发生时间（秒）
     */
    val createTimeStamp: Long = 0
) : IEntity
