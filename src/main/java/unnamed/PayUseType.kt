/*
 * Holds the single order in progress as process-wide state: the launcher and the processor write
 * it in turn, and the processor reads it back when the payment ends.
 */
package unnamed

import com.obvavex.base.pay.PayUse

/**
 * 当前订单
 * The payment under way, from the preorder to the pay result: what it buys, its amount (fen), the
 * pay type and the backend's order id. The pay launcher sets use and amount before the preorder;
 * the pay processor stores type and order id once the preorder answers, and reads them all back
 * when the payment ends.
 */
object PayUseType {

    /**
     * Nothing here resets these fields, so each value stays until the next payment overwrites it;
     * a second payment started meanwhile replaces the first one's values.
     */
    private var payUse = PayUse.FOR_BALANCE

    private var amount = 0L

    private var payType = 0

    private var orderId = 0L

    fun setPayUse(use: PayUse) {
        payUse = use
    }

    fun getPayUse(): PayUse = payUse

    /**
     * The same value as getPayUse, under the name the preorder request reads.
     */
    fun currentUse(): PayUse = getPayUse()

    fun setAmount(fen: Long) {
        amount = fen
    }

    fun getAmount(): Long = amount

    fun setPayType(type: Int) {
        payType = type
    }

    fun setOrderId(id: Long) {
        orderId = id
    }

    /**
     * 0 until a preorder answered.
     */
    fun getOrderId(): Long = orderId
}
