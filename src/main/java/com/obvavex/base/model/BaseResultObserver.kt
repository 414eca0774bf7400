package com.obvavex.base.model

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.entity.BaseResult
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.ApiObserver
import unnamed.AppHelper
import unnamed.JsonUtil

abstract class BaseResultObserver<T: BaseResult> : ApiObserver<T> {

    constructor() : super()

    constructor(activity: BaseActivity? = null, showLoading: Boolean = true) : super(activity, showLoading)

    override fun onReceive(t: T) {
        detachActivity()
        // Only the code "200" counts as success; every other code goes to handleError with msg as
        // the message.
        when (t.code) {
            "200" -> onSuccess(t)
            else -> handleError(t.code, Throwable(t.msg))
        }
    }

    /**
     * A code "200" result. Observers override this one, or onResponse or onResult, which it hands
     * the result on to.
     */
    override fun onSuccess(result: T) {
        onResponse(result)
    }

    open fun onResponse(result: T) {
        onResult(result)
    }

    /**
     * The last success hook: an observer that overrides none of them ignores the result.
     */
    open fun onResult(result: T) {
    }

    /**
     * Success hook under the name ResultObserver calls.
     */
    protected fun onSucceeded(result: T) {
        onResult(result)
    }

    /**
     * Every failure, a code other than "200" or a failed request ("500"). It passes through
     * onError(code, e) and onFailure(code, e), so an observer can override any of the three, and
     * ends in ApiObserver's toast or logout.
     */
    override fun handleError(code: String, e: Throwable) {
        onError(code, e)
    }

    open fun onError(code: String, e: Throwable) {
        onFailure(code, e)
    }

    open fun onFailure(code: String, e: Throwable) {
        super.handleError(code, e)
    }

    /**
     * Failure hook under the name ResultObserver calls.
     */
    protected fun onFailed(code: String, e: Throwable) {
        handleError(code, e)
    }

    /**
     * Closes the loading dialog of the current page.
     */
    protected fun dismissLoading() {
        AppHelper.getCurrentBaseActivity()?.stopLoading()
    }

    companion object {
        fun <K: BaseResult> parse(response: Response<ResponseBody>, observer: ApiObserver<K>): K {
            val type = JsonUtil.getType(observer)
            val body = response.body()?.string()
            val result: K = when {
                // An empty or blank body falls back to parsing the error body, then to an empty
                // object.
                body.isNullOrBlank() -> JsonUtil.fromJson(response.errorBody()?.string(), type) ?: JsonUtil.fromJson("{}", type)!!
                // These are plain substring checks, so a bare payload containing both words is
                // parsed as an envelope.
                body.contains("code") && body.contains("body") -> JsonUtil.fromJson(body, type) ?: JsonUtil.fromJson("{}", type)!!
                body.contains("code") && body.contains("msg") -> JsonUtil.fromJson(body, type) ?: JsonUtil.fromJson("{}", type)!!
                // A bare payload is wrapped as a successful result
                else -> JsonUtil.fromJson("{\"code\":\"200\",\"body\":$body}", type) ?: JsonUtil.fromJson("{}", type)!!
            }
            return result
        }
    }

}
