/*
 * Sends one photo to PhotoUtils.api().removeWatermark, with the task code as a request body beside
 * the file part. Its control flow matches the inpaint task apart from the missing mask check and
 * the absence of a main-thread start("") call before the request.
 */
package com.weltetra.superps.model

import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.WSClient
import com.weltetra.core.handlerErrorCode
import com.weltetra.core.task.SpecialTask
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.weltetra.superps.App
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.abs

class MarkTaskImpl(
    owner: LifecycleOwner? = null,
    function: (progress: Long) -> Unit,
    callback: (success: Boolean, response: String, error: String) -> Unit
) : SpecialTask(owner, function, callback) {

    override fun start(code: String, parameters: Map<String, Any>) {
        // A non-String value here throws outside the try block, while a missing key only leads to
        // the empty-path failure below.
        val path = parameters["path"] as String?
        if (StringUtils.isEmpty(path)) {
            callback.invoke(false, "", "照片不存在~")
            return
        }
        // This runs on the caller's thread before the coroutine is launched.
        start.invoke(0L)
        App.app.appScope.launch {
            try {
                val response = PhotoUtils.api().removeWatermark(
                    PartUtils.part("file", File(path!!)),
                    PartUtils.toRequestBody(code)
                )
                response.code.handlerErrorCode()
                withContext(Dispatchers.Main) {
                    if (response.success) {
                        uploadState(response.data)
                    }
                    callback.invoke(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
                // Failure stops here, so the score fetch and loopImgTask run only after a success
                // callback.
                if (!response.success) return@launch
                WSClient.fetchAndUpdateScore()
                kotlinx.coroutines.delay(2000)
                val pair = PhotoUtils.loopImgTask(response.data)
                if (abs(pair.first) == 1) {
                    uploadState(response.data)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // This also catches failures from loopImgTask, after the callback has already
                // reported success.
                handleError(
                    0,
                    NetworkClient.handleError(e)
                )
            }
        }
    }
}
