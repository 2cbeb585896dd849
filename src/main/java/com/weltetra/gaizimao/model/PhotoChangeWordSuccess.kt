/*
 * Reacts to a text-change response by showing the "photoChangeWord" example route and calling
 * TaskUtils.updateTask("") only on success, then reports to the callback.
 */
package com.weltetra.gaizimao.model

import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.ResponseWrapper
import com.blankj.utilcode.util.ActivityUtils

// 改字结果处理
internal suspend fun ResponseWrapper.photoChangeWordSuccess(path: String, callback: (success: Boolean, message: String, desc: String) -> Unit) {
    RouteNavigator.showExample(code, ActivityUtils.getTopActivity(), "photoChangeWord", path)
    if (success) TaskUtils.updateTask("")
    // Success passes the data; failure passes the code as text.
    callback(success, if (success) data else "${code}", this.message)
}
