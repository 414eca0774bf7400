package com.obvavex.base.network

import unnamed.RequestState

/**
 * code and errorMsg default to an empty string, and error defaults to null.
 */
data class RequestException(
    val code: String? = "",
    val errorMsg: String? = "",
    val error: String? = null
) : Exception() {

    /**
     * 从接口响应构造异常
     * @param response 接口响应对象
     */
    constructor(response: RequestState<*>) : this(
        code = response.code,
        errorMsg = response.message,
        error = response.message
    )

    /**
     * 从 HTTP 错误构造异常
     * @param httpError HTTP 错误对象
     * @param error 错误详情
     */
    constructor(httpError: HttpError, error: String?) : this(
        code = httpError.code.toString(),
        errorMsg = httpError.message,
        error = error
    )
}
