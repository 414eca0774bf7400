package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One K-coin recharge tier of /wealth/api/pay_client_setting/v2/top_up_fee_setting. The price is
 * in fen, and the tier gives as many K-coins as fen, plus the extra ones.
 */
@Keep
data class RechargeConfigEntity(
    /**
     * 档位ID，下单时作为 buttonId
     */
    val id: Long = 0,

    /**
     * 价格（分）
     */
    val moneyFen: Int = 0,

    /**
     * 是否显示角标
     */
    val isLabel: Boolean = false,

    /**
     * 支付宝和微信都可支付
     */
    val isShowAllPay: Boolean = false,

    /**
     * 只能用支付宝支付
     */
    val isShowOnlyAli: Boolean = false,

    /**
     * 特惠档位
     */
    val specialOffer: Boolean = false,

    /**
     * 额外赠送的K币
     */
    val extra: Int = 0,

    /**
     * 首充赠送的K币
     */
    val firstPresentTotal: Int = 0,

    /**
     * 赠送的K币
     */
    val presentTotal: Int = 0
) : IEntity
