/*
 * Looks up the recharge tier whose price matches the amount asked for, then starts an Alipay
 * balance payment for that tier through the pay launcher.
 */
package pay

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.pay.PayUse
import com.obvavex.fund.model.RechargeConfigEntity
import api.FundApi
import unnamed.PayLauncher

/**
 * K币充值 from the K-coin recharge screen, through the app's pay launcher and its one channel,
 * Alipay.
 */
object PayManager {

    /**
     * Buys the recharge tier priced [moneyFen]; [use] 2 is what that screen buys, K-coins.
     */
    fun pay(activity: BaseActivity, moneyFen: Int, use: Int) {
        FundApi.getRechargeConfig(object : ApiCallback<PageResult<RechargeConfigEntity>>() {
            override fun onSuccess(result: PageResult<RechargeConfigEntity>) {
                // Tiers are matched by exact price in fen. When no tier matches, or the reply has
                // no body, no payment starts.
                val tier = result.body?.firstOrNull { it.moneyFen == moneyFen } ?: return
                PayLauncher.pay(activity, tier.id, moneyFen, PayLauncher.PAY_TYPE_ALI, PayUse.FOR_BALANCE)
            }
        })
    }
}
