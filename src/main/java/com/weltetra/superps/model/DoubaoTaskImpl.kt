/*
 * Sends a photo and a text prompt to the edit endpoint and reports the outcome through the start
 * and callback functions given to the constructor. The request runs in a coroutine on
 * App.appScope. The submission result is delivered on the main thread. After a successful
 * submission, the score is refreshed and the task is polled, and uploadState runs again when
 * polling ends with a first value of 1 or -1. Any exception inside the coroutine goes to
 * handleError instead of callback.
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
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoubaoTaskImpl(
    owner: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (Boolean, String, String) -> Unit
) : SpecialTask(owner, start, callback) {


    override fun start(
        code: String,
        parameters: Map<String, Any>,
    ) {
        // A missing key gives null here; a value that is not a String makes the cast throw before
        // the coroutine starts.
        val path = parameters["path"] as String?

        if (StringUtils.isEmpty(path)) {
            // A null or empty path fails at once, without calling start or making a network
            // request.
            callback(false, "", "照片不存在~")
            return
        }

        start(0)
        App.appScope.launch {
            try {
                val api = PhotoUtils.api()
                val result = api.editPhoto(
                    PartUtils.toRequestBody(parameters["prompt"] as String),
                    PartUtils.toRequestBody(code),
                    PartUtils.toRequestBody(File(path), "file")
                )
                handlerErrorCode(result.code)
                // On success the second callback argument is result.data, the same value later
                // polled; on failure it is the numeric code as text.
                withContext(Dispatchers.Main) {
                    if (result.success)
                        uploadState(result.data)
                    callback(
                        result.success,
                        if (result.success) result.data else result.code.toString(),
                        result.message
                    )
                }
                if (!result.success) {
                    return@launch
                }
                // The score refresh, two-second wait and polling happen only for a successful
                // submission, after the caller has already been answered.
                WSClient.fetchAndUpdateScore()
                delay(2000)
                //轮询
                val data = PhotoUtils.loopImgTask(result.data)
                // abs makes both 1 and -1 trigger a second uploadState for the same value.
                if (abs(data.first) == 1) {
                    uploadState(result.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions from the prompt cast, the request or polling all end here and report
                // with 0L.
                val error = NetworkClient.handleError(e)
                handleError(0L, error)
            }
        }
    }
}
