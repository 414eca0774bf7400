/*
 * Picks the processor for the pay type, stores the order's use and price in PayUseType, then
 * starts the payment with topUp; any type but Alipay only shows a toast.
 */
package unnamed

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.pay.PayUse

/**
 * 发起支付: the fund pages hand the chosen tier or plan here. The launcher records what the order
 * buys in PayUseType and gives it to the processor of the chosen pay type, which makes the
 * preorder, takes the payment and reports it done; only a paid order is credited by the backend.
 */
object PayLauncher {

    /**
     * 支付宝
     */
    const val PAY_TYPE_ALI = 1

    /**
     * 微信
     */
    const val PAY_TYPE_WECHAT = 2

    /**
     * @param id the tier (FOR_BALANCE) or membership plan (FOR_MEMBERSHIP) to buy
     * @param moneyFen its price in fen
     * @param payType PAY_TYPE_ALI or PAY_TYPE_WECHAT
     */
    fun pay(activity: BaseActivity, id: Long, moneyFen: Int, payType: Int, payUse: PayUse) {
        val processor: PayProcessor = when (payType) {
            PAY_TYPE_ALI -> AliPayProcessor(activity)
            else -> {
                // Only Alipay has a processor in this app.
                AppHelper.showToast("暂不支持微信支付，请选择支付宝支付")
                // Returning here leaves PayUseType untouched, so it still holds the previous
                // order.
                return
            }
        }
        // Stored before topUp, because the preorder reads the use from PayUseType.
        PayUseType.setPayUse(payUse)
        PayUseType.setAmount(moneyFen.toLong())
        processor.buttonId = id
        processor.topUp(moneyFen.toLong(), payType)
    }
}
