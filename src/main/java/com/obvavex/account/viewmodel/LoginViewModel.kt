/*
 * Backs login by sending SMS codes and running WeChat login. The SMS result reaches the screen
 * through LiveData, while WeChat login reports through a callback. WeChat login gets an
 * authorization code from WxProvider and sends it to the server. It then stores the returned user
 * and refreshes member and host data before the callback runs.
 */
package com.obvavex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.daohen.social.wx.library.WxProvider
import com.obvavex.base.app.BaseViewModel
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UserInfoEntity
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.ResultCallback
import unnamed.UmengEvent
import unnamed.UserApi

/**
 * 登录、注册
 */
class LoginViewModel: BaseViewModel() {

    private val commonResult by lazy { MutableLiveData<Boolean>() }

    /**
     * Set from the server's isSuccess flag after each send; sendCodeResult returns this same
     * instance.
     */
    val smsCodeResult by lazy { MutableLiveData<Boolean>() }

    fun sendCodeResult() = smsCodeResult

    /**
     * 发送验证码
     */
    fun sendCode(mobile: String) {
        startLoading()
        UserApi.sendMobileCode(mobile,
                object: BaseResultObserver<BaseResult>() {
                    override fun onSuccess(result: BaseResult) {
                        stopLoading()
                        smsCodeResult.setValue(result.isSuccess)
                    }
                })
    }

    /**
     * 微信登录
     */
    fun login(callback: ResultCallback<UserInfoEntity>?) {
        // The WeChat code arrives in this lambda, which hands it on together with the caller's
        // callback.
        WxProvider.get().loginCode {
            loginWithCode(callback, it)
        }
    }


    companion object {

        /**
         * 微信登录完成后，由服务端返回账号信息
         */
        private fun loginWithCode(callback: ResultCallback<UserInfoEntity>?, code: String) {
            // Uses the app-wide loading indicator, which LoginResultObserver hides on success.
            AppHelper.instance.showLoading()
            UserApi.loginWithWeixin(code, LoginResultObserver(callback))
        }
    }



    class LoginResultObserver(private val callback: ResultCallback<UserInfoEntity>?):
            BaseResultObserver<SimpleResult<UserInfoEntity>>() {

        override fun onSuccess(result: SimpleResult<UserInfoEntity>) {
            AppHelper.instance.hideLoading()
            val userInfo = result.body
            userInfo?.let {
                // Both trackers log 1 when productUserRegist is true and 2 otherwise.
                ClickEventTracker.LogIn.instance.trackClick(if (userInfo.productUserRegist) 1 else 2)
                UmengEvent.UmeLogIn.trackEvent(hashMapOf("type" to (if (userInfo.productUserRegist) 1 else 2)))
                //保存用户信息
                UserManager.loginWithUserInfo(it)
                // The calls are nested so that member info is refreshed after the user is saved,
                // and the host index loads after that.
                UserManager.refreshMemberInfo(true) {
                    UserManager.loadHostIndex {
                        //宿主信息获取完毕再回调
                        callback?.onResult(result.body)
                    }
                }
            }
        }
    }
}
