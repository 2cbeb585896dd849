/*
 * Abstract work unit run with an Application, carrying an isMain flag that defaults to true and
 * done/live flags.
 */
package com.weltetra.core.task

import android.app.Application

abstract class Task {
    var isMain=true
    constructor()
    constructor(isMain:Boolean){
        this.isMain=isMain
    }
    var isDone = false
    var isLive = false
    abstract fun doTask(app: Application)
    override fun toString(): String {
        return "Task() isDone $isDone  isLive" + isLive
    }
}
