package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One membership purchase of /wealth/api/member/membership_record, newest first. The id is the
 * paging cursor (lastId) of the next page.
 */
@Keep
data class VipRechargeHistoryEntity(
    /**
     * 记录ID
     */
    val id: Long = 0,

    /**
     * 支付金额的显示文字，如 ¥9.90
     */
    val price: String? = null,

    /**
     * 列表中显示的时间，如 2024-03-01 20:00
     */
    val showTime: String = "",

    /**
     * 套餐名称
     */
    val title: String = "",

    /**
     * 分组标题（月份），如 2024年03月
     */
    val headerTime: String = ""
) : IEntity
