/*
 * Sends a photo and a text prompt to the text-edit endpoint of PhotoUtils.specialApi. It follows
 * the same submit, answer on the main thread, then refresh and poll sequence as the plain edit
 * task. Unlike that task, the path is not checked before start(0) is called.
 */
package com.weltetra.superps.model

import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.WSClient
import com.weltetra.core.handlerErrorCode
import com.weltetra.core.task.SpecialTask
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.weltetra.superps.App
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditTextImpl(
    owner: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (Boolean, String, String) -> Unit
) : SpecialTask(owner, start, callback) {


    override fun start(
        code: String,
        parameters: Map<String, Any>,
    ) {
        // A null path is only detected inside the coroutine, where path!! throws and the failure
        // reaches handleError instead of callback.
        val path = parameters["path"] as String?

        start(0)
        App.appScope.launch {
            try {
                val api = PhotoUtils.specialApi()
                // The prompt goes in as a plain String, and only the file is wrapped with
                // PartUtils.
                val result = api.editPhotoText(
                    parameters["prompt"] as String,
                    file = PartUtils.toRequestBody(File(path!!), "file")
                )
                handlerErrorCode(result.code)
                // uploadState runs before callback, so the state is updated before the caller
                // learns the result.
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
                WSClient.fetchAndUpdateScore()
                delay(2000)
                //轮询
                val data = PhotoUtils.loopImgTask(result.data)
                // After polling, a first value of 1 or -1 repeats uploadState with the original
                // result data.
                if (abs(data.first) == 1) {
                    uploadState(result.data)
                }
            } catch (e: Exception) {
                // The exception is converted without printing its stack trace, then reported with
                // 0L.
                val error = NetworkClient.handleError(e)
                handleError(0L, error)
            }
        }
    }
}
