/*
 * Keeps one shared TaskManager with two lists of Task objects. The regular list runs whenever
 * start is called. The pre list runs only after privacy consent, which is stored in SPUtils under
 * "DoPreTask". preTaskEnable saves that choice, reports it to the callback and RetrofitUtils, and
 * calls start on a grant. Call app() before start, because app is lateinit and start passes it to
 * every task. Half a second after start, finished tasks that are not live are removed from both
 * lists.
 */
package com.weltetra.core.task

import android.app.Application
import com.weltetra.network.RetrofitUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils

class TaskManager {
    private var _policyGrant: ((Boolean) -> Unit)?= null
    private val tasks = mutableListOf<Task>()
    private val preTasks = mutableListOf<Task>()
    /**
     * Read once at construction, so consent saved in an earlier launch lets pre tasks run without
     * calling preTaskEnable.
     */
    private var isDoPreTask = SPUtils.getInstance().getBoolean(DoPreTask, false)
    private lateinit var app: Application

    companion object{
        @Volatile
        private var manager: TaskManager ?= null
        const val DoPreTask = "DoPreTask"

        /**
         * Reads the preference directly, not this instance's field.
         */
        fun isAccredit() = SPUtils.getInstance().getBoolean(DoPreTask, false)

        fun newInstance(): TaskManager {
            if (manager == null) {
                synchronized(TaskManager::class.java) {
                    if (manager == null) manager = TaskManager()
                }
            }
            return manager!!
        }

        /**
         * Keeps a task if it is not done or if it is live.
         */
        private fun purgeFinished(manager: TaskManager){
            CollectionUtils.filter(manager.tasks){
                !it.isDone || it.isLive
            }

            CollectionUtils.filter(manager.preTasks){
                !it.isDone || it.isLive
            }
        }
    }

    /**
     * 添加隐私授权后任务
     */
    fun addPerTask(task: Task): TaskManager{
        // Matches on the runtime class. A second task of the same class is ignored and the first
        // one stays.
        preTasks.find { it.javaClass == task.javaClass }?:preTasks.add(task)
        return this
    }

    /**
     * 添加任务
     */
    fun addTask(task: Task): TaskManager{
        tasks.find { it.javaClass == task.javaClass }?:tasks.add(task)
        return this
    }

    /**
     * app中添加
     */
    fun app(app: Application): TaskManager{
        this.app = app
        return this
    }

    /**
     * 隐私决策
     */
    fun policyGrant(policyGrant: ((Boolean) -> Unit)) {
        // Only the latest callback is kept.
        this._policyGrant = policyGrant
    }

    /**
     * 隐私决策执行
     */
    fun preTaskEnable(isCan: Boolean): TaskManager{
        // The choice is stored before anything else. Passing false only saves and reports the
        // choice, and nothing is started.
        isDoPreTask = isCan
        SPUtils.getInstance().put(DoPreTask, isCan)
        _policyGrant?.invoke(isCan)
        RetrofitUtils.setAllowPrivacy(isCan)
        if (isCan) start()
        return this
    }

    /**
     * 所有任务
     */
    fun start(){
        // Done tasks are skipped. An isMain task runs only in the main process, and other tasks
        // run in any process.
        tasks.forEach {
            if (it.isDone) return@forEach
            if (it.isMain){
                if(ProcessUtils.isMainProcess()) it.doTask(app)
                return@forEach
            }
            it.doTask(app)
        }
        if (isDoPreTask){
            preTasks.forEach {
                if (it.isDone) return@forEach
                if (it.isMain){
                    if(ProcessUtils.isMainProcess()) it.doTask(app)
                    return@forEach
                }
                it.doTask(app)
            }
        }
        // The purge happens 500 ms later on the UI thread, not right after the tasks run.
        ThreadUtils.runOnUiThreadDelayed({
            purgeFinished(this)
        }, 500L)
    }
}
