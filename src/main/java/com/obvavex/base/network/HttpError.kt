package com.obvavex.base.network

/**
 * Failures that happen before the backend answers with a result, each with its own code and the
 * message shown for it. RequestException takes the code and the message from here.
 */
enum class HttpError(val code: Int, val message: String) {
    /** Any other failure. */
    UNKNOWN(1000, "请求失败，请稍后再试"),

    /** The reply could not be parsed. */
    PARSE_ERROR(1001, "解析错误，请稍后再试"),

    /** No network, or the host could not be reached. */
    NETWORK_ERROR(1002, "网络连接错误，请稍后重试"),

    /** The request timed out. */
    TIMEOUT_ERROR(1003, "网络连接超时，请稍后重试")
}
