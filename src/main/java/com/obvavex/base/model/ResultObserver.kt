/*
 * Turns HTTP responses into result envelopes and sends them to success or failure callbacks.
 * parseResponse chooses what to parse: the error body when the body is blank, the body as is when
 * it already looks like an envelope, or otherwise the bare body wrapped as a successful envelope.
 * onSuccess then dispatches on the parsed code.
 */
package com.obvavex.base.model

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.util.JsonUtil
import okhttp3.ResponseBody
import retrofit2.Response

abstract class ResultObserver<T : BaseResult>(activity: BaseActivity? = null, showLoading: Boolean = true) :
    BaseObserver<T>(activity, showLoading) {

    override fun onSuccess(result: T) {
        dismissLoading()
        // Only the string "200" counts as success; any other code reaches onFailed with msg
        // wrapped in a Throwable.
        if (result.code == "200") {
            onSucceeded(result)
        } else {
            onFailed(result.code, Throwable(result.msg))
        }
    }

    companion object {
        fun <K : BaseResult> parseResponse(response: Response<ResponseBody>, observer: BaseObserver<K>): K {
            val type = JsonUtil.getType(observer)
            val bodyString = response.body()?.string()
            return when {
                bodyString.isNullOrBlank() -> {
                    // If the error body is also missing or unparsable, an empty JSON object is
                    // parsed so a non-null result is always returned.
                    JsonUtil.fromJson(response.errorBody()?.string(), type) ?: JsonUtil.fromJson("{}", type)!!
                }
                // These are plain substring tests, so any text containing both words is parsed as
                // an envelope.
                bodyString.contains("code") && bodyString.contains("body") -> {
                   JsonUtil.fromJson(bodyString, type) ?: JsonUtil.fromJson("{}", type)!!
                }
                bodyString.contains("code") && bodyString.contains("msg") -> {
                    JsonUtil.fromJson(bodyString, type) ?: JsonUtil.fromJson("{}", type)!!
                }
                // A bare payload is wrapped into a successful result envelope
                else -> JsonUtil.fromJson("{\"code\":\"200\",\"body\":${bodyString}}", type) ?: JsonUtil.fromJson("{}", type)!!
            }
        }
    }
}
