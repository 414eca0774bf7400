/*
 * Wraps the wallet's GET endpoints: each method builds the URL from the configured wealth host,
 * adds the query parameters and lets doGet deliver the reply to the given observer. Account
 * cancellation is not a request of its own here but a call into the user API.
 */
package unnamed

import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.fund.model.KCoinUseEntity
import com.obvavex.fund.model.RechargeConfigEntity
import com.obvavex.fund.model.RechargeHistoryEntity
import com.obvavex.fund.model.VipRechargeHistoryEntity

/**
 * K-coin recharge tiers and the record lists of the wallet, on the wealth host like PayApi, and
 * the account cancellation of the settings page.
 */
object RecordApi : BaseApi() {

    /**
     * Record lists are paged by cursor: lastId is the id of the last record already shown, 0 for
     * the first page.
     */
    private const val PAGE_SIZE = 20

    /**
     * 获取K币充值档位
     */
    fun getRechargeConfig(observer: BaseResultObserver<PageResult<RechargeConfigEntity>>) {
        // The tier list takes no query parameters and is not paged.
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/pay_client_setting/v2/top_up_fee_setting",
            null, observer
        )
    }

    /**
     * 会员开通记录
     */
    fun getVipRecords(lastId: Long, observer: BaseResultObserver<PageResult<VipRechargeHistoryEntity>>) {
        // Paging example: the first call passes lastId 0 and gets up to 20 records; the next call
        // passes the id of the last of those.
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/member/membership_record",
            mapOf("lastId" to lastId, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * K币充值记录
     */
    fun getRechargeRecords(lastId: Long, observer: BaseResultObserver<PageResult<RechargeHistoryEntity>>) {
        // Same cursor paging as the membership records, with the same page size.
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/pay_order/top_up_record",
            mapOf("lastId" to lastId, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * K币消费记录
     */
    fun getUseRecords(lastId: Long, observer: BaseResultObserver<PageResult<KCoinUseEntity>>) {
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/balance/consume_record",
            mapOf("lastId" to lastId, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    /**
     * 注销账户: schedules the deletion, which the next sign-in can still revoke until it falls due.
     */
    fun cancelAccount(observer: BaseResultObserver<BaseResult>) {
        // The caller's observer is passed straight to the user API, which answers it.
        UserApi2.getInstance().setCancelEnabled(true, observer)
    }
}
