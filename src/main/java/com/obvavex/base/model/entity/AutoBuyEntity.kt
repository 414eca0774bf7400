package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The auto-unlock setting from /cdp/payment/auto_buy/info.
 */
@Keep
data class AutoBuyEntity(
    /**
     * 自动购买（解锁）下一集
     */
    val autoBuy: Boolean = false
) : IEntity
