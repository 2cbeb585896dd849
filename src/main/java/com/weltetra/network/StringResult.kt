/*
 * Holds a raw response; success() accepts the flag, or code 0 or 200.
 */
package com.weltetra.network

data class StringResult(
    var code: Int = -1,
    var message: String = "",
    var data: String = ""
) {
    var success = false

    fun success() = success || code == 0 || code == 200
}
