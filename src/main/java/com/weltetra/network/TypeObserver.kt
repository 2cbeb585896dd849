/*
 * Turns a successful ResponseWrapper's data string into the requested output type and passes it to
 * success, or hands failures to error. When a LifecycleOwner is given, the observer registers
 * itself at construction. It keeps the Disposable from onSubscribe and disposes it on destroy,
 * setting isStop so that later responses are ignored. onComplete unregisters from the lifecycle
 * and then calls end.
 */
package com.weltetra.network

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.weltetra.network.JUtils.parse

import io.reactivex.rxjava3.disposables.Disposable

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

class TypeObserver<O>(
    private val lifecycleOwner: LifecycleOwner? = null,
    private val success: (data: O) -> Unit,
    private val outType: Type? = String::class.java,
    private val error: (ResponseWrapper) -> Unit = {},
    private val end: () -> Unit = {},
    private val explainData: (String) -> String = { it }
) : DefaultObserver(), DefaultLifecycleObserver {
    private var disposable: Disposable? = null

    // 是否已经调用lifecycleOwner.lifecycle.destroy
    private var isStop = false

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }


    // String passes the text through, JSONObject and JSONArray are built with org.json, and Unit
    // gives Unit. Any other type is parsed with JUtils, falling back to String when outType is
    // null. For example, outType JSONArray with "[1,2]" yields a two-element array.
    private fun parsing(json: String) {
        var data: Any? = json
        if (outType != String::class.java) {
            data = when (outType) {
                JSONObject::class.java -> JSONObject(json)
                JSONArray::class.java -> JSONArray(json)
                Unit::class.java -> Unit
                else -> json.parse<Any>(outType ?: String::class.java)
            }
        }
        // Unchecked cast, so O must match outType or the caller fails at use.
        success(data as O)
    }

    override fun onComplete() {
        super.onComplete()
        // Unregistering lets the owner release this observer once the stream completes.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        end()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        isStop = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        isStop = true
        disposable?.dispose()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResponseNext(t: ResponseWrapper) {
        super.onResponseNext(t)
        // Responses arriving after onDestroy are dropped without calling success or error.
        if (isStop) return
        if (t.success) {
            try {
                // Unit skips explainData and parsing entirely, so the data string is never read.
                if (outType == Unit::class.java)
                    success(Unit as O)
                else
                    parsing(explainData(t.data))
            } catch (e: Exception) {
                // This also catches exceptions thrown by the success callback itself. All of them
                // are reported as PARSE_ERROR by rewriting code and message on the same wrapper.
                Logs.i("Http", "e:$e")
                error(t.apply {
                    code = ExceptionReason.PARSE_ERROR.code
                    message = ExceptionReason.PARSE_ERROR.msg
                })
            }
        } else error(t)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        disposable = d
    }
}
