/*
 * Sealed set of request states: a Loading marker, Start, Last, End and State steps carrying a
 * NetState, and Success and Error holding text with defaults.
 */
package com.weltetra.network

sealed class RequestState {
    object Loading : RequestState()

    data class Start(val state: NetState? = null) : RequestState()

    data class Last(val state: NetState? = null) : RequestState()

    data class Success(val data: String = "请求成功~") : RequestState()

    data class Error(val message: String = "数据请求异常~") : RequestState()

    data class End(val state: NetState? = null) : RequestState()

    data class State(val state: NetState) : RequestState()
}
