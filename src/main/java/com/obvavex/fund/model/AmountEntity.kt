package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * An amount of cash in yuan, as /welfare/ac_account/total_income returns the user's total income.
 */
@Keep
data class AmountEntity(
    /**
     * 金额（元）
     */
    val amount: Double = 0.0
) : IEntity
