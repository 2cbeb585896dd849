/*
 * Uploads a prompt and an image file tagged "photoChangeWord", then runs the success handler on
 * the main thread. On any exception it prints the trace and runs the failure handler there
 * instead.
 */
package com.weltetra.gaizimao.model

import com.weltetra.network.PartUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// AI改字任务
internal suspend fun photoChangeWordTask(prompt: String, path: String, callback: (success: Boolean, message: String, desc: String) -> Unit) {
    try {
        val result = PhotoApi.get().photoChangeWord(PartUtils.toRequestBody(prompt), PartUtils.toRequestBody(File(path), "file"), PartUtils.toRequestBody("photoChangeWord"))
        withContext(Dispatchers.Main) { result.photoChangeWordSuccess(path, callback) }
        result.success
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { photoChangeWordFailure(callback, e) }
    }
}
