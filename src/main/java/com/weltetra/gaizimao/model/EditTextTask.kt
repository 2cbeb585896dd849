/*
 * Runs a photo text-edit request as a SpecialTask. start sends the prompt and image file to the
 * edit endpoint on the app-wide coroutine scope, then reports the result to the callback on the
 * main thread. On success it refreshes the score and polls the image task, uploading state again
 * when polling ends with 1 or -1. Any exception in this path becomes a message passed to
 * handleError with 0.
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

import java.io.File

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditTextTask(
    owner: LifecycleOwner? = null,
    function: ((Long) -> Unit),
    callback: ((Boolean, String, String?) -> Unit),
) : SpecialTask(owner,function, callback) {
    override fun start(code: String, parameters: Map<String, Any?>) {
        // A missing path makes File(path!!) throw inside the try, so it ends in the catch branch
        // rather than crashing the coroutine.
        val path = parameters["path"] as String?
        start.invoke(0)
        App.appScope.launch {
            try {
                // the second parameter of editPhotoText keeps its default value
                val response = PhotoUtils.specialApi().editPhotoText(
                    parameters["prompt"] as String,
                    image = PartUtils.toRequestBody(File(path!!), "file"),
                )
                withContext(Dispatchers.Main) {
                    val topActivity = ActivityUtils.getTopActivity()
                    RouteNavigator.showExample(response.code, topActivity, code, path)
                    if (response.success) {
                        uploadState(response.data)
                    }
                    // On failure the second argument is the response code as a string instead of
                    // the data.
                    callback.invoke(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
                // Failed responses stop here, skipping the score refresh and polling.
                if (!response.success) return@launch
                WSClient.fetchAndUpdateScore()
                // Waits two seconds after the score refresh before polling starts.
                delay(2000)
                // poll the image task; a first value of 1 or -1 triggers a state upload
                val timestamp = PhotoUtils.loopImgTask(response.data)
                if (abs(timestamp.first) == 1) {
                    uploadState(response.data)
                }
            } catch (e: java.lang.Exception) {
                val message = NetworkClient.handleError(e)
                handleError(0, message)
            }
        }
    }
}
