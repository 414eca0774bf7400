/*
 * Base pay channel: a subclass runs the order in topUp, with buttonId set beforehand, and on
 * failure calls onError, which subclasses may extend.
 */
package unnamed

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.util.CommUtil

/**
 * Base of the pay channels. A processor takes one order of the page it was made on from the
 * preorder to the pay result; PayLauncher makes one per payment.
 */
abstract class PayProcessor(val context: BaseActivity) {

    /**
     * The tier or plan the order buys (its id in the fee setting), sent as the preorder's buttonId.
     * PayLauncher sets it before topUp.
     */
    var buttonId = 0L

    /**
     * Starts the order: amount is the price in fen, style the pay type (1 Alipay, 2 WeChat).
     */
    abstract fun topUp(amount: Long, style: Int)

    /**
     * The order could not go on: the page's loading ends and the user is told why.
     */
    open fun onError(code: Int, msg: String) {
        // Loading ends first, so the page is freed even when msg is blank and no toast appears.
        context.stopLoading()
        CommUtil.logDebugDefault("pay error $code: $msg")
        AppHelper.showToastIfNotBlank(msg)
    }
}
