package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One K-coin recharge record of /wealth/api/pay_order/top_up_record, newest first. The id is the
 * paging cursor (lastId) of the next page.
 */
@Keep
data class RechargeHistoryEntity(
    /**
     * 记录ID
     */
    val id: Long = 0,

    /**
     * 充值时间（毫秒）
     */
    val createTime: Long = 0,

    /**
     * 到账说明，如 +600K币
     */
    val payViewStr: String = "",

    /**
     * 列表中显示的时间，如 2024-03-01 20:00
     */
    val showTime: String = "",

    /**
     * 充值用途，如 K币充值
     */
    val payUse: String = "",

    /**
     * 分组标题（月份），如 2024年03月
     */
    val headerTime: String = ""
) : IEntity
