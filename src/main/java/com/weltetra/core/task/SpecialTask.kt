/*
 * Runs a background task that is saved through the app database, and reports its outcome to a
 * caller callback and to global state listeners. start inserts a TaskEntity row and runs doTask.
 * If the task is not finished and has neither a taskUrl nor a taskId, it fails; otherwise it is
 * marked processing and passed to loop, and the result goes to handleResult. handleError and
 * handleSuccess share the isDestroy flag: once the optional owner is destroyed, the callback is
 * skipped, but listeners are still notified through uploadState. Callbacks and listeners run on
 * Dispatchers.Main.
 */
package com.weltetra.core.task

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.toastLevel
import com.weltetra.network.JUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * <pre>
 *  @desc : 任务基类
 * </pre>
 */
abstract class SpecialTask(val owner: LifecycleOwner? = null,
                           val start: ((id: Long) -> Unit),
                           val callback: ((success: Boolean, md5OrId: String, message: String?) -> Unit)) : SpecialBaseTask {
    /**
     * Set to true by the lifecycle observer on ON_DESTROY; after that, handleError and
     * handleSuccess stop calling callback.
     */
    var isDestroy = false
    var observer: LifecycleObserver? = null

    fun LifecycleOwner.addObserver(destroy: () -> Unit): LifecycleObserver {
        // Runs the destroy action once the owner is destroyed and detaches itself
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this@addObserver.lifecycle.removeObserver(this)
                    destroy()
                }
            }
        }
        lifecycle.addObserver(observer)
        return observer
    }

    override suspend fun start(code: String, before: () -> Boolean, doTask: (suspend (task: TaskEntity) -> TaskEntity), loop: (suspend (task: TaskEntity) -> TaskEntity)) {
        withContext(Dispatchers.Main) {
            // The observer is attached only when before() returns true, so with false the callback
            // keeps firing even after the owner is destroyed.
            if (before()) {
                initObserver()
            }
        }
        val task = TaskEntity(code = code)

        val taskDao = AppDatabase.instance().taskDao()
        // The id returned by insert is copied into current so that later updates target this row;
        // start and the listeners receive the same id.
        val id: Long = taskDao.insert(task)
        var current = task.copy(id = id)
        withContext(Dispatchers.Main) {
            start(id)
            uploadState(id.toString())
        }
        try {
            current = doTask(current)
            // A task that completes inside doTask skips loop, and handleResult judges success by
            // outputPath alone.
            if (current.isFinished) {
                handleResult(current)
                return
            }
            // For example, a taskUrl of null and a taskId of "" are both empty, so the task fails
            // with its errorMessage or the default text.
            if (StringUtils.isEmpty(current.taskUrl) && StringUtils.isEmpty(current.taskId)) {
                handleError(id, current.errorMessage ?: "任务处理失败~")
                return
            }
            current = current.copy(status = TaskEntity.STATUS_PROCESSING)
            taskDao.update(current)
            handleResult(loop(current))
        } catch (e: Exception) {
            handleError(id, e.message)
        }
    }

    suspend fun handleResult(task: TaskEntity) {
        val taskDao = AppDatabase.instance().taskDao()
        taskDao.update(task)
        if (StringUtils.isEmpty(task.outputPath)) {
            // Passing async as false skips the status-only write, since the whole entity was just
            // saved.
            handleError(task.id, task.errorMessage, false)
            return
        }
        handleSuccess(task.id.toString(), File(task.outputPath!!), false)
    }

    suspend fun handleError(id: Long, message: String? = "任务处理失败~", async: Boolean = true) {
        if (async) {
            val taskDao = AppDatabase.instance().taskDao()
            taskDao.updateStatus(id, TaskEntity.STATUS_FAILED, message)
        }
        if (!isDestroy) {
            withContext(Dispatchers.Main) {
                callback(false, id.toString(), message)
                // Detaching here means a later destroy of the owner no longer shows the toast or
                // sets isDestroy.
                observer?.let { owner?.lifecycle?.removeObserver(it) }
            }
        }
        withContext(Dispatchers.Main) {
            uploadState(id.toString())
        }
    }

    suspend fun handleSuccess(id: String, file: File, async: Boolean = true) {
        if (async) {
            val taskDao = AppDatabase.instance().taskDao()
            // Saves the completed status and the absolute path of the file on the task's row.
            taskDao.updateOutputPath(JUtils.toLongNumber(id), TaskEntity.STATUS_COMPLETED, file.absolutePath)
        }
        if (!isDestroy) {
            withContext(Dispatchers.Main) {
                callback(true, id, "任务处理成功~")
                observer?.let { owner?.lifecycle?.removeObserver(it) }
            }
        }
        withContext(Dispatchers.Main) {
            uploadState(id)
        }
    }

    /**
     * Returns null when there is no owner, and then isDestroy stays false for the whole task.
     */
    fun initObserver(): LifecycleObserver? {
        owner?.let {
            observer = it.addObserver {
                isDestroy = true
                "修图任务已在后台进行~".toastLevel()
                observer = null
            }
        }
        return observer
    }

    fun uploadState(id: String) {
        // Every registered listener gets the task id, even when the callback was skipped.
        SpecialTaskUtils.listener.forEach {
            it(id)
        }
    }

}
