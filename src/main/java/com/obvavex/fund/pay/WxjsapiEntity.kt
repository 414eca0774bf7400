package com.obvavex.fund.pay

import com.google.gson.annotations.SerializedName
import com.obvavex.base.model.entity.IEntity

/**
 * 订单信息
 *
 * @property nonceStr 随机字符串
 * @property sign 签名
 * @property signType 类型
 * @property timeStamp 时间
 * @property packageName 包信息
 */
data class WxjsapiEntity(
    val nonceStr: String,
    val sign: String,
    val signType: String,
    val timeStamp: String,
    @SerializedName("package") val packageName: String,
) : IEntity
