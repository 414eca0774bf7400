package com.obvavex.base.pay

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One VIP plan of /wealth/api/pay_client_setting/v2/membership_fee_setting, as the VIP page lists
 * them. Prices are in fen.
 */
@Keep
data class MemberListBean(
    /**
     * 套餐ID
     */
    val id: Long = 0,

    val name: String = "",

    /**
     * 原价（分）
     */
    val moneyFen: Int = 0,

    /**
     * 现价（分）
     */
    val nowMoneyFen: Int = 0,

    /**
     * 是否显示角标
     */
    val isLabel: Boolean = false,

    /**
     * 角标文字
     */
    val labelTip: String = "",

    /**
     * 支付宝和微信都可支付
     */
    val isShowAllPay: Boolean = false,

    /**
     * 只能用支付宝支付
     */
    val isShowOnlyAli: Boolean = false,

    /**
     * 套餐说明
     */
    val introduce: String? = null
) : IEntity
