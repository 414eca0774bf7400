/*
 * RxJava observer base that binds its subscription to a BaseActivity and turns failures into user
 * messages. onSubscribe and detachActivity both use the constructor's activity or, if none and
 * fallbackToTopActivity is true, AppHelper's current BaseActivity; with neither, nothing is bound.
 * onError detaches, logs, then calls handleError with code "500". Subclasses implement onSuccess
 * and may override handleError.
 */
package unnamed

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import io.reactivex.disposables.Disposable

abstract class ApiObserver<T>(private var activity: BaseActivity? = null, private val fallbackToTopActivity: Boolean = true) :
    RxObserver<T>() {

    override fun onError(e: Throwable) {
        detachActivity()
        CommUtil.logDebugDefault(e.message)
        handleError("500", e)
    }

    /**
     * The substring checks run in order, so a message containing the host-resolution text gets the
     * network notice even if it also contains "java.lang". Text matching none of the checks is
     * returned unchanged.
     */
    private fun translateMessage(message: String): String {
        var translatedMessage = message

        // 网络异常处理
        if (translatedMessage.contains("Unable to resolve host")) {
            translatedMessage = "网络异常，请检查网络"
        } else if (translatedMessage.contains("java.lang") || translatedMessage.contains("No message") || translatedMessage.contains("未知错误请联系管理员")) {
            translatedMessage = "服务器错误,请稍后重试"
        }
        return translatedMessage
    }

    override fun onSubscribe(d: Disposable) {
        val activity = this.activity
        if (activity != null) {
            activity.bindDisposable(this, d)
        } else if (fallbackToTopActivity) {
            val currentActivity = AppHelper.getCurrentBaseActivity()
            currentActivity?.bindDisposable(this, d)
        }
    }

    abstract fun onSuccess(result: T)

    /**
     * Only "user-2" takes the logout path. Every other code, including the "500" from onError,
     * shows translated text, and a null message is first replaced by the generic server text.
     */
    open fun handleError(code: String, e: Throwable) {
        // The loading dialog is hidden for every code, before the toast or logout.
        AppHelper.hideLoading()
        when (code) {
            "user-2" -> {
                AppHelper.showToast("用户未登录")
                UserManager.logout { v: Void? ->
                    onLogoutSuccess(v)
                }
            }
            else -> AppHelper.showToastIfNotBlank(translateMessage(e.message ?: "服务器错误,请稍后重试"))
        }
    }

    protected fun detachActivity() {
        val activity = this.activity
        if (activity != null) {
            activity.observeLifecycle(this)
        } else if (fallbackToTopActivity) {
            val currentActivity = AppHelper.getCurrentBaseActivity()
            currentActivity?.observeLifecycle(this)
        }
    }

    companion object {
        private fun onLogoutSuccess(v: Void?) {}
    }
}
