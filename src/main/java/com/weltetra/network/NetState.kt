/*
 * Pairs a request action id with a request-queue lifecycle State.
 */
package com.weltetra.network

data class NetState(val action: Int = 0, val state: NetState.State) {

    /**
     * 请求队列的状态
     */
    @Suppress("unused")
    enum class State {
        Start, Load, End, Last, Empty, NotEmpty, Error
    }
}
