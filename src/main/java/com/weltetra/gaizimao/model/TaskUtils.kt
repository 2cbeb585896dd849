package com.weltetra.gaizimao.model

import com.weltetra.core.warn
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.JUtils
import com.weltetra.network.PartUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object TaskUtils {
    suspend fun inpaintRemove(path: String, maskPath: String, callback: (Boolean, String, String) -> Unit) {
        try {
            val api = PhotoApi.get()
            val wrapper = api.inpaintRemove(
                PartUtils.toRequestBody(File(path), "file"),
                PartUtils.toRequestBody(File(maskPath), "maskFile"),
                PartUtils.toRequestBody("paintRemove")
            )
            // The top activity and the callback are used on the main thread.
            withContext(Dispatchers.Main) {
                RouteNavigator.showExample(wrapper.code, ActivityUtils.getTopActivity(), "paintRemove", path)
                if (wrapper.success) {
                    updateTask("")
                }
                // The second argument is the data on success but the response code as text on
                // failure, so callers must check the flag first.
                callback.invoke(
                    wrapper.success,
                    if (wrapper.success) wrapper.data else wrapper.code.toString(),
                    wrapper.message
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                // "1" stands in for the response code when the request throws; the fallback text
                // covers a null exception message.
                callback.invoke(false, "1", e.message ?: "任务生成失败~")
                updateTask("")
            }
        }
    }

    suspend fun intelligentRemove(path: String, callback: (Boolean, String, String) -> Unit) {
        try {
            val api = PhotoApi.get()
            val wrapper = api.intelligentRemove(
                PartUtils.toRequestBody(File(path), "file"),
                PartUtils.toRequestBody("IntelligentRemove")
            )
            withContext(Dispatchers.Main) {
                RouteNavigator.showExample(wrapper.code, ActivityUtils.getTopActivity(), "IntelligentRemove", path)
                if (wrapper.success) {
                    updateTask("")
                }
                callback.invoke(
                    wrapper.success,
                    if (wrapper.success) wrapper.data else wrapper.code.toString(),
                    wrapper.message
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback.invoke(false, "1", e.message ?: "任务生成失败~")
                updateTask("")
            }
        }
    }

    suspend fun loopTask(id: String, isVideo: Boolean) {
        val api = PhotoApi.get()
        val wrapper = api.queryTask(id)
        // A failed query ends polling at once, whatever the task status.
        if (!wrapper.success) {
            warn(wrapper.message)
            return
        }
        // Status 0 means the task is still running; 1 means it finished; any other value stops
        // polling with a warning.
        when (JUtils.parse(wrapper.data, Int::class.java, "generateStatus")) {
            0 -> {
                // 任务进行中
                delay(5000)
                // Polls every 5 seconds until the status leaves 0 or a query fails, with no
                // attempt limit; each poll is a further nested call.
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
}
