package com.weltetra.gaizimao.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.gaizimao.App
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Messages
import java.io.File
import java.io.IOException

/**
 * Starts the photo tasks, polls them, downloads their results and tells SpecialTaskUtils listeners
 * when task state changes. The codes below are sent as the task code on each request.
 */
object TaskUtils {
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
            // The canvas is as wide as the wider picture and as tall as both together. For
            // example, 800x600 on top of 600x400 gives 800x1000, and the narrower picture leaves
            // its right-hand strip unpainted.
            val merged = Bitmap.createBitmap(
                maxOf(top.width, bottom.width),
                top.height + bottom.height,
                Bitmap.Config.ARGB_8888
            )
            Canvas(merged).apply {
                drawBitmap(top, 0f, 0f, null)
                // The bottom picture starts exactly where the top one ends, so the two never
                // overlap.
                drawBitmap(bottom, 0f, top.height.toFloat(), null)
            }
            val source = File(path)
            // The output sits beside the first picture, so IMG42.png becomes IMG42_merged.jpg, and
            // any earlier merge with that name is overwritten.
            val file = File(source.parentFile, "${source.nameWithoutExtension}_merged.jpg")
            file.outputStream().use { output ->
                merged.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
            file.absolutePath
        }

    /**
     * Returns null only when a successful response has no body. A non-successful response throws
     * IOException instead.
     */
    suspend fun download(taskId: String, url: String, isVideo: Boolean = false): File? =
        withContext(Dispatchers.IO) {
            val file = getTaskFile(taskId, url, isVideo)
            // The cache is keyed only on task id and extension, so an existing file is returned
            // without requesting the url again.
            if (FileUtils.isFileExists(file)) return@withContext file
            val response = NetworkClient.api().download(url)
            if (response.isSuccessful) {
                val byteArray = response.body()?.byteStream()
                if (byteArray != null) {
                    byteArray.use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    return@withContext file
                } else {
                    Messages.show("下载内容为空!")
                }
            } else {
                throw IOException(if (isVideo) "下载视频失败!" else "下载图片失败!")
            }
            null
        }

    /**
     * Builds IMG<taskId>.<ext> in the app's internal files directory. Video is always mp4;
     * otherwise the url suffix decides, case-sensitively. For example, task 42 with ".../a.png"
     * gives IMG42.png, while ".../a.PNG" gives IMG42.jpg.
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
     * Submits a task and reports back on the main thread. The callback gets the response data on
     * success, the response code as text on failure, or "1" when an exception is thrown.
     */
    fun highQuality(modelType: Int, path: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_H_Q)
                val response = PhotoApi.get().highQuality(body, code)

                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(
                        response.code, ActivityUtils.getTopActivity(), when (modelType) {
                            1 -> "${CODE_H_Q}-oldPhoto"
                            else -> CODE_H_Q
                        }, path
                    )

                    if (response.success) {
                        // An empty id tells listeners the task list changed without naming one
                        // task.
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

    fun inpaintRemove(path: String, maskPath: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val mask = PartUtils.toRequestBody(File(maskPath), "mask")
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
     * Polls the task once a second until it ends, then downloads its result. Listeners are
     * notified with the id whether the task finished, failed or timed out. An exception from read
     * or download leaves this method before that notification.
     */
    suspend fun loopTask(taskId: String, isVideo: Boolean = false) {
        // Quotes are stripped, so "\"abc\"" is polled and stored as abc.
        val id = taskId.replace("\"", "")
        withContext(Dispatchers.IO) {
            var url = ""
            var url2: String? = null
            var isFinished = false
            // polling budget in seconds: 20 minutes for videos, one minute otherwise
            var i = if (isVideo) 20 * 60 else 60
            while (i > 0 && !isFinished) {
                // The wait comes before each read, so the first read happens after one second and
                // a video gets at most 1200 reads.
                delay(1000)
                i--
                val response = PhotoApi.get().read(id)
                // A failed read or state "-1" ends polling without a download.
                if (!response.success) break
                val task = response.data
                val state = task?.state ?: ""
                if (state == "-1") break
                // empty, "0" and "1" mean the task is still being generated
                if (state.isEmpty() || state == "0" || state == "1") continue
                url = task?.imgUrlList?.imgUrl1 ?: ""
                url2 = task?.imgUrlList?.imgUrl2?.takeIf { it.isNotEmpty() }
                // A finished state with an empty first url keeps polling until the budget runs
                // out.
                isFinished = url.isNotEmpty()
            }
            if (isFinished) {
                val file = download(id, url, isVideo)
                val second = url2
                if (file != null && second != null) {
                    // The "_2" suffix keeps the second image from overwriting the first one's
                    // file.
                    val file2 = download(id + "_2", second, isVideo)
                    if (file2 != null) {
                        // The merged file is written beside the first download, and its path is
                        // not used here.
                        picToOne(file.absolutePath, file2.absolutePath)
                    }
                }
            }
            updateTask(id)
        }
    }

    fun photo2Photo(modelType: Int, path: String, prompt: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                // modelType 1 selects CODE_P_P; any other value selects CODE_P_P_I. The same code
                // also goes to the example screen.
                val type = if (modelType == 1) CODE_P_P else CODE_P_P_I
                val code = PartUtils.toRequestBody(type)
                val text = PartUtils.toRequestBody(prompt)
                val response = PhotoApi.get().photo2Photo(body, code, text)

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

    fun photoChangeWord(path: String, prompt: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_P_C_W)
                val text = PartUtils.toRequestBody(prompt)
                val response = PhotoApi.get().photoChangeWord(body, code, text)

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

    fun quickMattingPic(path: String, callback: (Boolean, String, String) -> Unit) {
        App.appScope.launch {
            try {
                val body = PartUtils.toRequestBody(File(path), "file")
                val code = PartUtils.toRequestBody(CODE_Q_M_P)
                val response = PhotoApi.get().quickMattingPic(body, code)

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
     * Calls every registered listener, in their order, on the caller's thread.
     */
    fun updateTask(id: String) {
        for (listener in SpecialTaskUtils.listener) {
            listener.invoke(id)
        }
    }
}
