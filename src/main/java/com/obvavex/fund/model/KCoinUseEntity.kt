package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One K-coin consumption record of /wealth/api/balance/consume_record, newest first. The id is
 * the paging cursor (lastId) of the next page.
 */
@Keep
data class KCoinUseEntity(
    /**
     * 记录ID
     */
    val id: Long = 0,

    /**
     * 消费时间（毫秒）
     */
    val createTime: Long = 0,

    /**
     * 本次消费买到的商品
     */
    val goodsList: List<GoodBuyEntity> = emptyList(),

    /**
     * 列表中显示的时间，如 2024-03-01 20:00
     */
    val showTime: String = "",

    /**
     * 分组标题（月份），如 2024年03月
     */
    val headerTime: String = ""
) : IEntity
