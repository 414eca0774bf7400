package com.obvavex.fund.pay

import com.obvavex.base.model.entity.IEntity

/**
 * 微信支付信息实体类
 *
 * @property orderId 订单号
 * @property prePayId 支付ID
 * @property partnerId 商家ID
 */
data class WeChatPayEntity(
    val orderId: Long,
    val prePayId: String,
    val partnerId: String,
    val appapi: WxjsapiEntity,
) : IEntity
