/*
 * Starts server-side photo tasks and fetches their results. Each public task method uploads a
 * local image as a multipart request in App.appScope. On the main thread it then passes the
 * response code to RouteNavigator.showExample, notifies the SpecialTaskUtils listeners through
 * updateTask and reports to the caller's callback. loopTask polls a task by id until its
 * generateStatus leaves 0. download and getTaskFile store a result in the app's internal files
 * directory, named by task id, so a second download of the same task reuses the file.
 */
package com.weltetra.gaizimao.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.warn
import com.weltetra.gaizimao.App
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.JUtils
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.weltetra.core.error
import java.io.File
import java.io.IOException

object TaskUtils {
    /**
     * Task codes sent as a text part with each upload and passed to RouteNavigator.showExample;
     * CODE_P_P and CODE_P_P_I are both used by photo2Photo.
     */
    const val CODE_H_Q = "highQuality"
    const val CODE_P_P = "aiRemovePeople"
    const val CODE_P_P_I = "photoToPhoto-Identity"
    const val CODE_P_R = "paintRemove"
    const val CODE_I_R = "IntelligentRemove"
    const val CODE_P_C_W = "photoChangeWord"
    const val CODE_Q_M_P = "quickMattingPic"

    // Stacks the two pictures vertically into one file and returns its path
    private suspend fun picToOne(path: String, path1: String): String =
        withContext(Dispatchers.IO) {
            val top = BitmapFactory.decodeFile(path)
            val bottom = BitmapFactory.decodeFile(path1)
            // The canvas is as wide as the wider image and as tall as both together; e.g. 800x600
            // over 600x400 gives 800x1000, with the bottom image drawn at the left edge from y =
            // 600.
            val merged = Bitmap.createBitmap(
                maxOf(top.width, bottom.width),
                top.height + bottom.height,
                Bitmap.Config.ARGB_8888
            )
            Canvas(merged).apply {
                drawBitmap(top, 0f, 0f, null)
                drawBitmap(bottom, 0f, top.height.toFloat(), null)
            }
            val source = File(path)
            // Written beside the first image as <name>_merged.jpg at JPEG quality 100, replacing
            // any earlier file of that name.
            val file = File(source.parentFile, "${source.nameWithoutExtension}_merged.jpg")
            file.outputStream().use { output ->
                merged.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
            file.absolutePath
        }

    /**
     * Returns the file for taskId, and reuses it without any network call when it already exists.
     * A successful response is streamed into the file and the file returned. An empty body is
     * logged and gives null. An unsuccessful response throws IOException with a video or image
     * message chosen by isVideo.
     */
    suspend fun download(taskId: String, url: String, isVideo: Boolean = false): File? =
        withContext(Dispatchers.IO) {
            val file = getTaskFile(taskId, url, isVideo)
            if (FileUtils.isFileExists(file)) return@withContext file
            val response = NetworkClient.api().download(url)
            if (response.isSuccessful) {
                val byteArray = response.body()?.byteStream()
                if (byteArray != null) {
                    try {
                        byteArray.use { input ->
                            file.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    } catch (e: Exception) {
                        // A partly written file is deleted before rethrowing; otherwise the
                        // existence check above would return the broken file on the next call.
                        file.delete()
                        throw e
                    }
                    return@withContext file
                } else {
                    "下载内容为空!".error()
                }
            } else {
                throw IOException(if (isVideo) "下载视频失败!" else "下载图片失败!")
            }
            null
        }

    /**
     * Builds IMG<taskId>.<ext> in the internal files directory. Videos always get mp4. Images take
     * png or jpeg from a case-sensitive suffix of url, else jpg, so taskId "42" with "a/b.png"
     * gives IMG42.png, while "a/b.webp" or "a/b.PNG" gives IMG42.jpg. The rest of the url is
     * ignored, so two urls for one task share a file.
     */
    fun getTaskFile(taskId: String, url: String, isVideo: Boolean = false) = File(
            PathUtils.getInternalAppFilesPath(),
            "IMG${taskId}.${
                if (isVideo) {
                    "mp4"
                } else {
                    when {
                        url.endsWith(".png") -> "png"
                        url.endsWith(".jpeg") -> "jpeg"
                        else -> "jpg"
                    }
                }
            }"
        )

    /**
     * Uploads path as the "file" part with CODE_H_Q. The callback receives (success, payload,
     * message): on success the payload is response.data, otherwise the response code as text, e.g.
     * a failed response with code 500 yields (false, "500", message). An exception yields (false,
     * "1", its message or a fixed fallback text).
     */
    fun highQuality(modelType: Int, path: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_H_Q)
                val response = PhotoApi.get().highQuality(body, code)

                // Everything after the request runs on Main, so showExample and the callback both
                // run on the main thread.
                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), when (modelType) {
                            // modelType 1 changes only the code given to showExample to
                            // "highQuality-oldPhoto"; the request still carries CODE_H_Q, and any
                            // other value uses CODE_H_Q for both.
                            1 -> "${CODE_H_Q}-oldPhoto"
                            else -> CODE_H_Q
                        }, path
                    )

                    if (response.success) {
                        // Listeners are notified with an empty id before the callback runs;
                        // unsuccessful responses skip this.
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // In the exception path the callback comes first and listeners are still
                    // notified, so listeners fire on successful responses and on exceptions but
                    // not on unsuccessful responses.
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Same flow as highQuality, with the mask image sent as a second file part named "maskFile"
     * and CODE_P_R as the code.
     */
    fun inpaintRemove(path: String, maskPath: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val mask = PartUtils.toRequestBody(File(maskPath), "maskFile")
                val code = PartUtils.toRequestBody(CODE_P_R)
                val response = PhotoApi.get().inpaintRemove(body, mask, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), CODE_P_R, path
                    )

                    if (response.success) {
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Same flow as highQuality, with only the source image and CODE_I_R.
     */
    fun intelligentRemove(path: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_I_R)
                val response = PhotoApi.get().intelligentRemove(body, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), CODE_I_R, path
                    )

                    if (response.success) {
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Polls the task until the server reports a result. A failed query, or any generateStatus
     * other than 0 or 1, ends polling with a warning of the server message. Status 0 waits 5000 ms
     * and queries again through a recursive call, so a task that takes 30 s is queried about seven
     * times. isVideo is only forwarded to the next call.
     */
    suspend fun loopTask(id: String, isVideo: Boolean) {
        val api = PhotoApi.get()
        val wrapper = api.queryTask(id)
        if (!wrapper.success) {
            warn(wrapper.message)
            return
        }
        // generateStatus is read out of the data payload; a value that is neither 0 nor 1,
        // including null, falls to the else branch.
        when (JUtils.parse<Int>(wrapper.data, Int::class.java, "generateStatus")) {
            0 -> {
                // 任务进行中
                delay(5000)
                loopTask(id, isVideo)
            }

            1 -> {
                val data = JUtils.parse<History>(wrapper.data, object : TypeToken<History>() {}.type) ?: ""
                withContext(Dispatchers.Main) {
                }
            }

            else -> warn(wrapper.message)
        }
    }

    /**
     * Adds the prompt as a text part ahead of the image and code.
     */
    fun photo2Photo(modelType: Int, path: String, prompt: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                // modelType 1 selects CODE_P_P and any other value CODE_P_P_I; the same code goes
                // to both the request and showExample.
                val type = if (modelType == 1) CODE_P_P else CODE_P_P_I
                val code = PartUtils.toRequestBody(type)
                val text = PartUtils.toRequestBody(prompt)
                val response = PhotoApi.get().photoToPhoto(text, body, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), type, path
                    )

                    if (response.success) {
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Same flow as photo2Photo but with the fixed CODE_P_C_W code.
     */
    fun photoChangeWord(path: String, prompt: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_P_C_W)
                val text = PartUtils.toRequestBody(prompt)
                val response = PhotoApi.get().photoChangeWord(text, body, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), CODE_P_C_W, path
                    )

                    if (response.success) {
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Same flow with CODE_Q_M_P, sent through PhotoApi's mattingPic endpoint.
     */
    fun quickMattingPic(path: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_Q_M_P)
                val response = PhotoApi.get().mattingPic(body, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), CODE_Q_M_P, path
                    )

                    if (response.success) {
                        updateTask("")
                    }
                    callback(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "1", e.message ?: "任务生成失败~")
                    updateTask("")
                }
            }
        }
    }

    /**
     * Invokes every listener in SpecialTaskUtils.listener with id, in iteration order; every call
     * in this object passes an empty string.
     */
    fun updateTask(id: String) {
        for (listener in SpecialTaskUtils.listener) {
            listener.invoke(id)
        }
    }
}
