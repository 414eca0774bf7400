package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One thing bought with K-coins in a consumption record (KCoinUseEntity.goodsList), e.g. one
 * unlocked episode.
 */
@Keep
data class GoodBuyEntity(
    /**
     * 花费的K币数
     */
    val moneyFen: Int = 0,

    /**
     * 商品说明，如剧名和集数
     */
    val goodsDesc: String = ""
) : IEntity
