/*
 * Writes info and warning lines to Logcat only while debug is true, which starts as whether the
 * app is debuggable; the Any overloads tag each line with the caller's simple class name.
 */
package com.weltetra.wslib.exo

import android.util.Log
import com.blankj.utilcode.util.AppUtils

object Logs {

    var debug = AppUtils.isAppDebug()

    fun info(tag: Any, text: String) {
        logInfo(tag.javaClass.simpleName, text)
    }

    fun logInfo(tag: String, text: String) {
        if (debug) {
            Log.i(tag, text)
        }
    }

    fun warn(tag: Any, text: String) {
        logWarn(tag.javaClass.simpleName, text)
    }

    fun logWarn(tag: String, text: String) {
        if (debug) {
            Log.w(tag, text)
        }
    }
}
