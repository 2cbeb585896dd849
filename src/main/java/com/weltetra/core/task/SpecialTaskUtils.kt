/*
 * Holds a pluggable factory for SpecialTask objects, a list of task-id listeners, a file
 * downloader and a routine that resumes stored tasks. setTaskBuilder must run before build, or
 * build returns null. initTask reads stored TaskEntity rows and handles each runnable one. A
 * runnable row with neither taskId nor taskUrl is marked failed. Every other runnable row goes
 * through the supplied loop, is saved, and its listeners are notified on the main thread.
 */
package com.weltetra.core.task

import androidx.lifecycle.LifecycleOwner
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.weltetra.core.error
import java.io.File
import java.io.FileOutputStream

object SpecialTaskUtils {
    /**
     * Stays null until setTaskBuilder is called, and passing null clears it again.
     */
    private var _buildTask: ((lifecycleOwner: LifecycleOwner?, code: String, start: (id: Long) -> Unit, callback: (success: Boolean, id: Long, error: String) -> Unit) -> SpecialTask)? =
        null

    fun setTaskBuilder(buildTask: ((lifecycleOwner: LifecycleOwner?, code: String, start: (id: Long) -> Unit, callback: (success: Boolean, id: Long, error: String) -> Unit) -> SpecialTask)?) {
        _buildTask = buildTask
    }

    /**
     * Each listener receives a task's database id as a string after initTask saves that task.
     */
    private val listenerList: ArrayList<(taskId: String) -> Unit> by lazy { ArrayList<(String) -> Unit>() }

    /**
     * Returns the backing list itself, so callers can add or remove entries directly.
     */
    val listener get() = listenerList
    fun addListener(listener: (taskId: String) -> Unit) {
        listenerList.add(listener)
    }

    fun removeListener(listener: (taskId: String) -> Unit) {
        listenerList.remove(listener)
    }

    fun build(
        owner: LifecycleOwner? = null,
        code: String,
        start: (id: Long) -> Unit,
        callback: (success: Boolean, id: Long, error: String) -> Unit
    ): SpecialTask? {
        return _buildTask?.invoke(owner, code, start, callback)
    }

    /**
     * Returns null after calling error() when the HTTP response fails or has no body.
     */
    suspend fun download(url: String, isVideo: Boolean = false): File? {
        val api = NetworkClient.api()
        val response = api.download(url)
        if (response.isSuccessful) {
            response.body()?.let { body ->
                val type = if (isVideo) "mp4" else {
                    if (url.endsWith(".png")) "png" else if (url.endsWith(".jpeg")) "jpeg" else "jpg"
                }
                // The name is "ai" plus current millis, for example ai<millis>.png, so two
                // same-type downloads in one millisecond target the same file.
                val file = File(
                    PathUtils.getInternalAppFilesPath(),
                    "ai${System.currentTimeMillis()}.$type"
                )

                // 将响应流写入本地文件
                body.byteStream().use { input ->
                    val outStream = FileOutputStream(file)
                    // use closes both streams even if copyTo throws.
                    outStream.use { output ->
                        input.copyTo(output)
                    }
                }
                return file
            } ?: "下载内容为空!".error()
        } else {
            "下载图片失败!".error()
        }
        return null
    }

    /**
     * Forwards both start overloads unchanged to the wrapped task.
     */
    class Build(private val task: SpecialBaseTask) : SpecialBaseTask {
        override fun start(code: String, parameters: Map<String, Any?>) {
            task.start(code, parameters)
        }

        override suspend fun start(
            code: String,
            before: () -> Boolean,
            doTask: suspend (TaskEntity) -> TaskEntity,
            loop: suspend (TaskEntity) -> TaskEntity
        ) {
            return task.start(code, before, doTask, loop)
        }
    }

    suspend fun initTask(loopTask: suspend (task: TaskEntity) -> TaskEntity) {
        val tasks = AppDatabase.instance().taskDao().getTasks()
        tasks?.forEach { taskEntity ->
            if (taskEntity.isRunnable) {
                // A row with neither a task id nor a URL is marked STATUS_FAILED instead of being
                // looped.
                if (StringUtils.isEmpty(taskEntity.taskId) && StringUtils.isEmpty(taskEntity.taskUrl)) {
                    AppDatabase.instance().taskDao().updateStatus(taskEntity.id, TaskEntity.STATUS_FAILED, "任务状态异常~")
                } else {
                    // Rows are processed one at a time, and each loopTask call finishes before the
                    // next row starts.
                    val invoke = loopTask.invoke(taskEntity)
                    AppDatabase.instance().taskDao().update(invoke)
                    // Listeners get the id of the entity returned by loopTask, not the original
                    // row's id.
                    withContext(Dispatchers.Main) {
                        listenerList.forEach { listener ->
                            listener.invoke("${invoke.id}")
                        }
                    }
                }
            }
        }
    }
}
