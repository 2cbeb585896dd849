/*
 * Reacts to an image-to-image response by showing an example route and calling
 * TaskUtils.updateTask("") only on success. It then reports the outcome to the callback.
 */
package com.weltetra.gaizimao.model

import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.ResponseWrapper
import com.blankj.utilcode.util.ActivityUtils

// 图生图结果处理
internal suspend fun ResponseWrapper.photo2PhotoSuccess(modelType: Int, path: String, callback: (success: Boolean, message: String, desc: String) -> Unit) {
    // Model type 2 selects "photoToPhoto-Identity"; 0 and any other value select "aiRemovePeople".
    RouteNavigator.showExample(code, ActivityUtils.getTopActivity(), if (modelType == 0) "aiRemovePeople" else if (modelType == 2) "photoToPhoto-Identity" else "aiRemovePeople", path)
    if (success) TaskUtils.updateTask("")
    callback(success, if (success) data else "${code}", this.message)
}
