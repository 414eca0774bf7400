package com.obvavex.base.pay

/**
 * 支付用途: what a payment buys. The preorder sends it to the backend by name (payUse).
 */
enum class PayUse {
    /**
     * K币充值
     */
    FOR_BALANCE,

    /**
     * 开通会员
     */
    FOR_MEMBERSHIP
}
