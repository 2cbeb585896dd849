/*
 * Uploads a prompt, an image file and a model tag to the image-to-image endpoint. It then passes
 * the response, or any exception, to the success or failure handler on the main thread.
 */
package com.weltetra.gaizimao.model

import com.weltetra.network.PartUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 图生图任务
internal suspend fun photo2PhotoTask(prompt: String, path: String, modelType: Int, callback: (success: Boolean, message: String, desc: String) -> Unit) {
    try {
        // Model type 2 sends the identity tag; every other type sends "aiRemovePeople".
        val result = PhotoApi.get().photoToPhoto(PartUtils.toRequestBody(prompt), PartUtils.toRequestBody(File(path), "file"), PartUtils.toRequestBody(if (modelType == 2) "photoToPhoto-Identity" else "aiRemovePeople"))
        withContext(Dispatchers.Main) { result.photo2PhotoSuccess(modelType, path, callback) }
        result.success
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { photo2PhotoFailure(callback, e) }
    }
}
