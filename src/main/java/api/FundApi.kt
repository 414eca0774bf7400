/*
 * Builds each welfare request from welfareHost plus a fixed path, then hands it to BaseApi with
 * its parameter map and the caller's observer. Reads go to doGet; the invite bind, the withdrawal
 * and the sign-in go to postWithBody. Nothing is cached between calls: the only shared values are
 * PAGE_SIZE and the host, and the host is read afresh each time. Paged lists send pageNo and
 * pageSize together, and the caller keeps its own page count. bindInvite and getRechargeConfig add
 * no request of their own, and withdraw needs an id taken from an earlier getWithdrawInfo reply.
 */
package api

import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.ResultCallback
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.fund.model.AmountEntity
import com.obvavex.fund.model.InvitePeopleEntity
import com.obvavex.fund.model.RecordTotalEntity
import com.obvavex.fund.model.RechargeConfigEntity
import com.obvavex.fund.model.SignResultEntity
import com.obvavex.fund.model.SignTotal
import com.obvavex.fund.model.TaskEntity
import com.obvavex.fund.model.WithdrawEntity
import unnamed.AppConfig
import unnamed.RecordApi

/**
 * 福利相关业务接口: invites, the coin and cash ledgers, cash withdrawal and daily sign-in, on the
 * mini host's welfare service like UserApi2. service.FundApi is this same object.
 */
object FundApi : BaseApi() {

    /**
     * Every paged request asks for 20 rows; only pageNo differs between pages.
     */
    private const val PAGE_SIZE = 20

    /**
     * A getter, not a stored value: miniHost is read on every call, so a host set after this
     * object loads is still used.
     */
    private val welfareHost: String
        get() = "${AppConfig.instance.miniHost}/welfare"

    // ---- invites ----

    /**
     * 填写好友邀请码: binds the code against the invite task (taskId, taskType) it belongs to.
     */
    fun submitInviteCode(code: String, taskId: Long, taskType: Int, observer: ResultObserver<BaseResult>) {
        // The three values go together as one map, and the reply reaches observer, which is passed
        // by name as callback.
        postWithBody(
            "$welfareHost/ac_invite/bind",
            mapOf("inviteCode" to code, "taskId" to taskId, "taskType" to taskType),
            callback = observer
        )
    }

    /**
     * The same request as submitInviteCode, under the name the invite screen uses.
     */
    fun bindInvite(code: String, taskId: Long, taskType: Int, observer: ResultObserver<BaseResult>) {
        // Forwards its arguments unchanged, so changes to the bind request belong in
        // submitInviteCode.
        submitInviteCode(code, taskId, taskType, observer)
    }

    /**
     * 我的邀请: the signed-in user's invite totals and own invite code (InviteEntity or
     * InviteSelfEntity).
     */
    fun <T : BaseResult> getInviteInfo(observer: ResultObserver<T>) {
        // The caller chooses T, so one path serves both reply shapes; no parameters are sent.
        doGet("$welfareHost/ac_invite/info", null, observer)
    }

    /**
     * The friends the signed-in user has invited.
     */
    fun getInviteList(page: Int, observer: ApiCallback<PageResult<InvitePeopleEntity>>) {
        doGet(
            "$welfareHost/ac_invite/list",
            mapOf("pageNo" to page, "pageSize" to PAGE_SIZE),
            observer
        )
    }

    // ---- tasks ----

    /**
     * 任务列表: the new-user tasks ([newTasks]) or the daily ones.
     */
    fun getTaskList(newTasks: Boolean, observer: ResultObserver<PageResult<TaskEntity>>) {
        // The flag goes as given: true asks for the new-user list, false for the daily one.
        doGet("$welfareHost/ac_task/list", mapOf("newTask" to newTasks), observer)
    }

    /**
     * 额外任务: watching an ad (acTaskTypeId 4) and watching dramas (5).
     */
    fun getExtraTasks(observer: ResultObserver<PageResult<TaskEntity>>) {
        doGet("$welfareHost/ac_task/extra", null, observer)
    }

    // ---- ledgers ----

    /**
     * One page of the coin ledger (coin = true) or the cash ledger (coin = false), all kinds.
     */
    fun getRecordList(coin: Boolean, page: Int, callback: ResultObserver<SimpleResult<RecordTotalEntity>>) {
        doGet(
            "$welfareHost/ac_account/record",
            mapOf("coin" to coin, "pageNo" to page, "pageSize" to PAGE_SIZE),
            callback
        )
    }

    /**
     * Like getRecordList, limited to one kind of entry (the cash ledger: 2 income, 1 exchange).
     */
    fun queryRecords(coin: Boolean, page: Int, type: Int, observer: ResultObserver<SimpleResult<RecordTotalEntity>>) {
        // Same path and keys as getRecordList, plus type: queryRecords(false, 1, 2, o) sends
        // coin=false, pageNo=1, pageSize=20, type=2.
        doGet(
            "$welfareHost/ac_account/record",
            mapOf("coin" to coin, "pageNo" to page, "pageSize" to PAGE_SIZE, "type" to type),
            observer
        )
    }

    /**
     * 累计收益
     */
    fun getTotalIncome(observer: ResultObserver<SimpleResult<AmountEntity>>) {
        doGet("$welfareHost/ac_account/total_income", null, observer)
    }

    // ---- withdrawal ----

    /**
     * The cash balance and the amounts that can be withdrawn.
     */
    fun getWithdrawInfo(observer: ResultObserver<SimpleResult<WithdrawEntity>>) {
        doGet("$welfareHost/ac_withdraw/info", null, observer)
    }

    /**
     * 提现: asks to withdraw the amount with this id (one of getWithdrawInfo's list).
     */
    fun withdraw(id: Long, observer: ResultObserver<BaseResult>) {
        // Only the id goes in the body; the amount itself is not sent.
        postWithBody(
            "$welfareHost/ac_withdraw/apply",
            mapOf("id" to id),
            callback = observer
        )
    }

    // ---- recharge ----

    /**
     * K币充值档位: the same request as RecordApi.getRechargeConfig.
     */
    fun getRechargeConfig(observer: ApiCallback<PageResult<RechargeConfigEntity>>) {
        // The path and parsing live in RecordApi, so a change there changes this call too.
        RecordApi.getRechargeConfig(observer)
    }

    // ---- sign-in ----

    /**
     * 签到: signs the signed-in user in for today.
     */
    fun sign(observer: ResultCallback<SimpleResult<SignResultEntity>>) {
        // No body map is passed.
        postWithBody("$welfareHost/ac_sign/sign", null, callback = observer)
    }

    /**
     * The sign-in calendar and today's position in it.
     */
    fun getSignTotal(observer: ResultCallback<SimpleResult<SignTotal>>) {
        doGet("$welfareHost/ac_sign/total", null, observer)
    }
}
