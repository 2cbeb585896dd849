/*
 * Wraps android.util.Log so calls do nothing unless debug is true. debug starts as whether the app
 * is a debuggable build and can be reassigned at runtime. LogInterceptor reads it to decide
 * whether to log at all.
 */
package com.weltetra.network

import android.util.Log
import com.blankj.utilcode.util.AppUtils

object Logs {
    var debug = AppUtils.isAppDebug()

    fun d(tag: String, text: String) {
        if (debug) {
            Log.d(tag, text)
        }
    }

    fun d(tag: Any, text: String) {
        if (debug) {
            Log.d(tag.javaClass.simpleName, text)
        }
    }

    fun i(tag: String, text: String) {
        if (debug) {
            Log.i(tag, text)
        }
    }

    fun i(tag: Any, text: String) {
        // Overloads taking Any use the object's simple class name as the tag.
        i(tag.javaClass.simpleName, text)
    }

    fun w(tag: String, text: String) {
        if (debug) {
            Log.w(tag, text)
        }
    }

    fun w(tag: Any, text: String) {
        w(tag.javaClass.simpleName, text)
    }

    fun e(tag: String, text: String) {
        if (debug) {
            Log.e(tag, text)
        }
    }

    fun printStackTrace(t:Throwable){
        if (debug) {
            t.printStackTrace()
        }
    }

    fun e(tag: Any, text: String) {
        e(tag.javaClass.simpleName, text)
    }
}
