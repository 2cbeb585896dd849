/*
 * API response wrapper in which code 0 or 200 counts as success.
 */
package com.weltetra.network

data class NetResult<T>(val code: Int, val message: String, val data: T) {
    val isSuccess: Boolean
        get() = code == 0 || code == 200
}
