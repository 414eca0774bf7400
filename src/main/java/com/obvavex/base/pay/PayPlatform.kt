package com.obvavex.base.pay

/**
 * 支付平台. The preorder sends it to the backend by name (payPlatform).
 */
enum class PayPlatform {
    /**
     * 支付宝
     */
    Ali
}
