/*
 * Singleton on BaseApi for membership and payment calls, all sent to the wealth host from
 * AppConfig.instance. topUpPreorder and getMembershipFeeSetting read
 * UserManager.getMemberInfo().packageId at call time, so they send whatever member info
 * UserManager holds at that moment.
 */
package unnamed

import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.pay.MemberListBean
import com.obvavex.base.pay.PayInfoEntity
import com.obvavex.base.pay.PayPlatform

object PayApi : BaseApi() {



    /**
     * 创建充值预订单
     */
    fun topUpPreorder(payPlatform: PayPlatform, buttonId: Long, moneyFen: Int, observer: BaseResultObserver<SimpleResult<PayInfoEntity>>) {
        // The amount is sent as moneyFen, an Int, and the platform as its enum name. payUse comes
        // from PayUseType.currentUse() on each call.
        postWithBody(
            "${AppConfig.instance.wealthHost}/wealth/api/pay_client/top_up_preorder", mapOf(
                "moneyFen" to moneyFen,
                "buttonId" to buttonId,
                "payPlatform" to payPlatform.name,
                "packageId" to UserManager.getMemberInfo().packageId,
                "useId" to UserManager.getMemberInfo().packageId,
                "payUse" to PayUseType.currentUse().name
            ), callback = observer
        )
    }

    fun getMembership(observer: BaseResultObserver<PageResult<MemberInfo>>) {
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/member/membership",
            null, observer
        )
    }

    /**
     * 获取套餐
     */
    fun getMembershipFeeSetting(observer: BaseResultObserver<PageResult<MemberListBean>>) {
        doGet(
            "${AppConfig.instance.wealthHost}/wealth/api/pay_client_setting/v2/membership_fee_setting",
            mapOf(
                "payUseId" to UserManager.getMemberInfo().packageId
            ),
            observer
        )
    }


}
