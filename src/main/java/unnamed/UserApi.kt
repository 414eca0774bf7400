/*
 * Builds the account HTTP requests and hands each to a BaseApi helper with the caller's observer,
 * so results arrive through that observer rather than as a return value. Hosts are read from
 * AppConfig.instance at call time; login and mobile endpoints use userHost, registration and
 * logoff use miniHost. The device id for binding and sending codes comes from BatchStore.instance.
 */
package unnamed

import com.obvavex.account.model.entity.UserStateEntity
import com.obvavex.base.model.BaseApi
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UserInfoEntity

object UserApi : BaseApi() {

    fun loginWithWeixin(code: String, observer: BaseResultObserver<SimpleResult<UserInfoEntity>>) {
        // A logged-in user goes to the app_device weixin_login path, others to the app login path;
        // both get the same form fields.
        val url = if (UserManager.isLoggedIn()) {
            "${AppConfig.instance.userHost}/user/app_device/weixin_login"
        } else {
            "${AppConfig.instance.userHost}/user/weixin_login/app"
        }
        postWithForm(
            url,
            mapOf("code" to code, "accountType" to "PRODUCT_ACCOUNT"),
            observer
        )
    }

    fun registerAccount(observer: BaseResultObserver<SimpleResult<UserStateEntity>>) {
        // The !! throws NullPointerException when the user info has no authUserDTO, before any
        // request is sent.
        val authUserDTO = UserManager.getUserInfo().authUserDTO
        postWithBody(
            "${AppConfig.instance.miniHost}/welfare/ac_user/register",
            mapOf(
                "nickName" to UserManager.getUserInfo().nickName,
                "headUrl" to UserManager.getUserInfo().headerImage,
                "unionId" to authUserDTO!!.uniqKey
            ),
            observer
        )
    }

    fun bindMobile(mobile: String, code: String, observer: BaseResultObserver<BaseResult>) {
        // Uses PUT with form fields, while the other calls here use POST.
        putWithFrom(
            "${AppConfig.instance.userHost}/user/mobile_login/binding_mobile",
            mapOf(
                "mobile" to mobile,
                "code" to code,
                "device" to BatchStore.instance.deviceId
            ),
            observer
        )
    }

    fun logoffAccount(observer: BaseResultObserver<BaseResult>) {
        // Sends logoffAction as the number 1 in the request body.
        postWithBody(
            "${AppConfig.instance.miniHost}/welfare/ac_user/logoff",
            mapOf("logoffAction" to 1),
            observer
        )
    }

    fun sendMobileCode(mobile: String, observer: BaseResultObserver<BaseResult>) {
        postWithForm(
            "${AppConfig.instance.userHost}/user/mobile_login/mobile_send_code",
            mapOf(
                "mobile" to mobile,
                "device" to BatchStore.instance.deviceId
            ),
            observer
        )
    }
}
