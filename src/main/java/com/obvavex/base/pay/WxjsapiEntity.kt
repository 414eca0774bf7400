/*
 * Carries a payment request's nonce, signature, sign type, timestamp and package string; Gson
 * fills packageName from the JSON key "package".
 */
package com.obvavex.base.pay

import com.google.gson.annotations.SerializedName
import com.obvavex.base.model.entity.IEntity

data class WxjsapiEntity(
    val nonceStr: String,
    val sign: String,
    val signType: String,//签名算法
    val timeStamp: String,//时间戳
    @SerializedName("package")
    val packageName: String,//订单详情扩展字符串
) : IEntity
