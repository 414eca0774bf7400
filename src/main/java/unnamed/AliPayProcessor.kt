/*
 * Runs an Alipay top-up in two stages. topUp asks the server for a preorder, records the pay type
 * and order id in PayUseType and keeps the Alipay order string. payWithAlipay then hands that
 * string to the Alipay SDK on a worker thread. A successful result is logged and confirmed to the
 * server through AppApi.payDone, which leads to a delayed user update and a PAY_SUCCESS event. Any
 * other result shows a failure toast.
 */
package unnamed

import com.alipay.sdk.app.PayTask
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.pay.PayInfoEntity
import com.obvavex.base.pay.PayPlatform
import com.obvavex.base.pay.PayUse
import com.obvavex.base.util.CommUtil

class AliPayProcessor(context: BaseActivity) : PayProcessor(context) {

    /**
     * Filled by topUp from the preorder response and read by payWithAlipay, so topUp has to run
     * first.
     */
    private var orderInfo: String? = null

    /**
     * The loading dialog shows before the preorder request is sent.
     */
    override fun topUp(amount: Long, style: Int) {
        AppHelper.showLoading()
        PayApi.topUpPreorder(PayPlatform.Ali, buttonId, amount.toInt(), object : BaseResultObserver<SimpleResult<PayInfoEntity>>() {
            override fun onSuccess(simpleResult: SimpleResult<PayInfoEntity>) {
                AppHelper.hideLoading()
                val payInfo = simpleResult.body
                // A missing body ends the flow here with error code 1, before any PayUseType value
                // is written or the SDK is called.
                if (payInfo != null) {
                    PayUseType.setPayType(style)
                    PayUseType.setOrderId(payInfo.orderId)
                    orderInfo = payInfo.aliAppApi.orderInfo
                    payWithAlipay()
                } else {
                    onError(1, "请求失败")
                }
            }
        })
    }

    /**
     * Needs orderInfo already set. The amount and order id saved in PayUseType during topUp are
     * read back when the purchase is reported.
     */
    fun payWithAlipay() {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. The result
        // comes back through onSuccess.
        CommUtil.runOnWorkThread(object : WorkTask<Boolean> {
            override fun doInBackground(): Boolean {
                val alipay = PayTask(context)
                val result = alipay.payV2(orderInfo, true)
                val payResult = PayResult(result)
                // "9000" is the Alipay status for a successful payment
                return payResult.resultStatus == "9000"
            }

            override fun onSuccess(o: Boolean) {
                val ok = o as Boolean
                handlePayResult(ok)
            }

            fun handlePayResult(ok: Boolean) {
                if (ok) {
                    AdEcpmLogger.logPurchase(4, PayUseType.getAmount(), PayUseType.getOrderId())
                    AppHelper.showToastIfNotBlank("购买成功")
                    AppApi.payDone(PayUseType.getOrderId(), object : BaseResultObserver<BaseResult>() {
                        override fun onSuccess(baseResult: BaseResult) {
                            // Runs only after the server acknowledges the order. The user update
                            // is deferred by 200 ms, while the PAY_SUCCESS event is posted at
                            // once.
                            CommUtil.postTask(200) { refreshAfterPay() }
                            EventTypes.getInstance().post(EventTypes.PAY_SUCCESS)
                        }

                        private fun refreshAfterPay() {
                            // A balance top-up only refreshes the user info; any other PayUse logs
                            // the user out with true.
                            if (PayUseType.getPayUse() == PayUse.FOR_BALANCE) {
                                UserManager.refreshUserInfo()
                            } else {
                                UserManager.logout(true)
                            }
                        }
                    })
                } else {
                    AppHelper.showToastIfNotBlank("支付失败")
                }
            }
        })
    }
}
