/*
 * Failure categories, each with a negative code and a user-facing message shown for network
 * errors.
 */
package com.weltetra.network

enum class ExceptionReason(val code: Int, val msg: String) {
    PARSE_ERROR( - 1, "网络数据解析出错~"),
    BAD_NETWORK( - 2, "网络连接出错~"),
    CONNECT_ERROR( - 3, "网络连接出错~"),
    CONNECT_TIMEOUT( - 4, "网络连接超时~"),
    UNKNOWN_ERROR( - 5, "网络连接出现未知错误~"),
    PROXY(-6,"网络错误，请检查网络状态或者关闭代理~")
}
