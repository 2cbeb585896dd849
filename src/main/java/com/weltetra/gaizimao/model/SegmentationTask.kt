/*
 * Uploads the image file named by the "path" param for segmentation on the app-wide coroutine
 * scope, then reports the outcome on the main thread. On success it fetches the score, waits, and
 * checks the image task once. Exceptions from any of these steps go to handleError with code 0.
 */
package com.weltetra.gaizimao.model

import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.task.SpecialTask
import com.weltetra.gaizimao.App
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.core.WSClient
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

class SegmentationTask(
    context: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (Boolean, String, String?) -> Unit,
) : SpecialTask(context, start, callback) {

    override fun start(code: String, params: Map<String, Any?>) {
        val taskId = params["path"] as String?
        if (StringUtils.isEmpty(taskId)) {
            callback.invoke(false, "", "照片不存在~")
            return
        }
        // Progress 0 is reported before any network work, so it is sent even if the upload later
        // fails.
        start.invoke(0)
        App.appScope.launch {
            try {
                val service = PhotoUtils.api()
                val part = PartUtils.part("file", File(taskId!!))
                val res = service.segmentation(part)
                // The call to showExample gets the response code whether or not the request
                // succeeded.
                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(res.code, ActivityUtils.getTopActivity(), code, taskId)
                    if (res.success) {
                        uploadState(res.data)
                    }
                    // On failure the second argument is the response code as text, so code 500
                    // becomes "500".
                    callback.invoke(
                        res.success, if (res.success) res.data else "${res.code}", res.message
                    )
                }
                if (res.success) {
                    //拿到对应的scoreId，立即拉取一次
                    WSClient.fetchAndUpdateScore()
                    delay(2000)
                    // This checks the task once after 2000 ms. It is not a repeated poll.
                    val loopImgTask = PhotoUtils.loopImgTask(res.data)
                    // The sign is ignored, so a first value of -1 or 1 makes uploadState run a
                    // second time.
                    when (abs(loopImgTask.first.toInt())) {
                        1 -> uploadState(res.data)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If an exception is thrown after the callback has run, both callback and
                // handleError fire.
                handleError(0, NetworkClient.handleError(e))
            }
        }
    }

}
