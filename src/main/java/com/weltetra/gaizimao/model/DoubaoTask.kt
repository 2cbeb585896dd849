/*
 * Sends a photo and a text prompt to editPhoto as one multipart request and reports the server's
 * answer on Main. On success it then refreshes the score, waits two seconds and polls the task
 * with loopImgTask. The caller's callback fires before polling, so it sees the first result and
 * never the polled one. Exceptions from the request, casts or polling go to handleError.
 */
package com.weltetra.gaizimao.model

import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.WSClient
import com.weltetra.core.task.SpecialTask
import com.weltetra.gaizimao.App
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片编辑
 */
class DoubaoTask(
    owner: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (success: Boolean, data: String, msg: String?) -> Unit,
) : SpecialTask(owner, start, callback) {

    override fun start(code: String, parameters: Map<String, Any?>) {
        val path = parameters["path"] as String?
        if (StringUtils.isEmpty(path)) {
            callback.invoke(false, "", "照片不存在~")
            return
        }
        start.invoke(0)
        App.appScope.launch {
            try {
                // A missing prompt fails the String cast, and the catch below handles it.
                val response = PhotoUtils.api().editPhoto(
                    PartUtils.toRequestBody(parameters["prompt"] as String),
                    PartUtils.toRequestBody(code),
                    PartUtils.toRequestBody(File(path), "file")
                )
                withContext(Dispatchers.Main) {
                    // showExample gets every response code, success or not.
                    RouteNavigator.showExample(response.code, ActivityUtils.getTopActivity(), code, path)
                    if (response.success) {
                        uploadState(response.data)
                    }
                    // On failure the data slot carries the response code as text instead of
                    // response.data.
                    callback.invoke(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
                // A failed request stops here, after the callback, so no score refresh or polling
                // follows.
                if (!response.success) {
                    return@launch
                }
                WSClient.fetchAndUpdateScore()
                delay(2000L)
                // 轮询任务结果，状态为 ±1 时上报
                if (abs(PhotoUtils.loopImgTask(response.data).first) == 1) {
                    // abs(...) == 1 matches a first value of 1 or -1, which sends the same data to
                    // uploadState a second time.
                    uploadState(response.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handleError(0, NetworkClient.handleError(e))
            }
        }
    }
}
