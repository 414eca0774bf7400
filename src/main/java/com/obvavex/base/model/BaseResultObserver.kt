package com.obvavex.base.model

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.entity.BaseResult
import okhttp3.ResponseBody
import unnamed.ApiObserver
import unnamed.ApiResponse
import unnamed.JsonUtil

abstract class BaseResultObserver<T: BaseResult> : ApiObserver<T> {

    constructor() : super()

    constructor(activity: BaseActivity? = null, showProgress: Boolean = true) : super(activity, showProgress)

    override fun onSuccess(t: T) {
        detachActivity()
        // Only the code "200" counts as success; every other code goes to handleError with msg as
        // the message.
        when (t.code) {
            "200" -> onSuccessResult(t)
            else -> handleError(t.code, Throwable(t.msg))
        }
    }

    companion object {
        fun <K: BaseResult> parseResponse(response: ApiResponse<ResponseBody>, observer: ApiObserver<K>): K {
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
