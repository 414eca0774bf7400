/*
 * Wraps user-related HTTP calls on BaseApi: each method picks an endpoint and parameters and hands
 * the reply to the caller's observer. Notice calls are GETs against AppConfig.miniHost; the others
 * pass a bare path to BaseApi's POST helpers, one with a body and two as forms with no fields. One
 * shared instance is built lazily through getInstance.
 */
package unnamed

import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.user.model.entity.MessageEntity

/**
 * 用户相关业务接口
 */
class UserApi2 private constructor() : BaseApi() {

    /**
     * 读取通知
     */
    fun markNoticeRead(noteId: Long, observer: BaseResultObserver<BaseResult>) {
        doGet(
                AppConfig.miniHost + "/welfare/ac_user/noticeRead",
                mapOf("noteId" to noteId),
                observer
        )
    }

    fun setAutoBuy(autoBuy: Boolean, observer: BaseResultObserver<SimpleResult<Any>>) {
        postWithBody(
            "/cdp/payment/auto_buy/set",
            mapOf("autoBuy" to autoBuy),
            observer
        )
    }

    /**
     * 查询当前用户是否 设置注销
     */
    fun checkCancelExist(observer: BaseResultObserver<SimpleResult<String>>) {
        postWithForm(
                "/api/user/cancel/exist",
                null,
                observer
        )
    }

    /**
     * 获取通知列表
     */
    fun getNotices(pageNo: Int, observer: BaseResultObserver<PageResult<MessageEntity>>) {
        // Page size is fixed at 15; pageNo is sent as given, with no range check.
        doGet(
                AppConfig.miniHost + "/welfare/ac_user/notice",
                mapOf("pageNo" to pageNo, "pageSize" to 15),
                observer
        )
    }

    /**
     * 注销账户
     *
     * @param enabled true设置注销, false:取消注销
     */
    fun <T : BaseResult> setCancelEnabled(enabled: Boolean, observer: BaseResultObserver<T>) {
        // True posts to the add path and false to the del path; neither sends form fields.
        postWithForm(
                if (enabled) "/api/user/cancel/add" else "/api/user/cancel/del",
                null,
                observer
        )
    }

    companion object {
        private var instance: UserApi2? = null

        /**
         * 获取用户相关业务接口
         */
        fun getInstance(): UserApi2 {
            // Built on first call and reused afterwards.
            if (instance == null) {
                instance = UserApi2()
            }
            return instance!!
        }
    }
}
