package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One page of a welfare ledger from /welfare/ac_account/record, newest first.
 */
@Keep
data class RecordTotalEntity(
    /**
     * 本页记录；没有更多时为空
     */
    val records: List<RecordEntity>? = null,

    /**
     * 该账本的余额：金币数，或现金（元）
     */
    val totalAmount: Double = 0.0
) : IEntity
