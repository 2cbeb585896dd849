/*
 * Checks the photo and mask paths in the parameter map, then uploads both files as multipart parts
 * inside a coroutine on the app scope. The response is reported once through the callback on the
 * main thread, carrying response data on success or the numeric code on failure. After a success
 * it calls WSClient.fetchAndUpdateScore, waits two seconds and passes the response data to
 * PhotoUtils.loopImgTask. The state is uploaded again when that call's first value is 1 or -1, and
 * any exception goes to handleError with code 0.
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

class InpaintTaskImpl(
    owner: LifecycleOwner? = null,
    function: (progress: Long) -> Unit,
    callback: (success: Boolean, response: String, error: String) -> Unit
) : SpecialTask(owner, function, callback) {

    override fun start(code: String, parameters: Map<String, Any>) {
        // These are unchecked casts: a missing key gives null, but a non-String value throws
        // before the coroutine's try block is reached.
        val path = parameters["path"] as String?
        val mask = parameters["mask"] as String?
        if (StringUtils.isEmpty(path)) {
            callback.invoke(false, "", "照片不存在~")
            return
        }
        if (StringUtils.isEmpty(mask)) {
            callback.invoke(false, "", "蒙版不存在~")
            return
        }
        start.invoke(0L)
        App.app.appScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    start("")
                }
                // The !! assertions cannot throw here, because the empty checks above have already
                // returned on null.
                val response = PhotoUtils.api().inpaint(
                    PartUtils.part("file", File(path!!)),
                    PartUtils.part("maskFile", File(mask!!))
                )
                // Error-code handling runs before the callback, so it also runs when success is
                // false.
                response.code.handlerErrorCode()
                withContext(Dispatchers.Main) {
                    if (response.success) {
                        uploadState(response.data)
                    }
                    // On failure the code goes in the response slot as a string, so code 500
                    // arrives as "500".
                    callback.invoke(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
                if (!response.success) return@launch
                WSClient.fetchAndUpdateScore()
                kotlinx.coroutines.delay(2000)
                val pair = PhotoUtils.loopImgTask(response.data)
                // abs accepts both 1 and -1; any other value skips the second uploadState.
                if (abs(pair.first) == 1) {
                    uploadState(response.data)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions thrown after the success callback also land here, so handleError can
                // follow a callback that already reported success.
                handleError(
                    0,
                    NetworkClient.handleError(e)
                )
            }
        }
    }
}
