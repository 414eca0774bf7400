/*
 * Gson fills it from the preorder reply. When fields are absent, the defaults give orderId 0 and
 * an AliAppApi whose orderInfo is empty.
 */
package com.obvavex.base.pay

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The order that /wealth/api/pay_client/top_up_preorder creates: its id, and what the Alipay SDK
 * needs to take the payment.
 */
@Keep
data class PayInfoEntity(
    /**
     * 订单号
     */
    val orderId: Long = 0,

    /**
     * 支付宝支付参数
     */
    val aliAppApi: AliAppApi = AliAppApi()
) : IEntity {

    /**
     * Implements IEntity because the enclosing order holds it as a field and serializes with it.
     */
    @Keep
    data class AliAppApi(
        /**
         * 支付宝订单信息，交给 PayTask.payV2
         */
        val orderInfo: String = ""
    ) : IEntity
}
