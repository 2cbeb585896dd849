/*
 * Base observer for Api calls that turns every outcome into callbacks on a ResponseWrapper.
 * Subclasses override action to tag results and onResponse or onResponseNext to handle them.
 * Errors become a synthetic wrapper, so subclasses need no onError handling.
 */
package com.weltetra.network

import com.google.gson.JsonParseException

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

abstract class DefaultObserver : Observer<ResponseWrapper> {
    /**
     * 标记Action方便结果查找
     */
    var action = action()

    /**
     * 自定义异常处理
     */
    private fun onException(reason: ExceptionReason) {
        // The synthetic wrapper carries the reason's code and message and goes only to
        // onResponseNext, never to onResponse.
        val wrapper = ResponseWrapper()
        wrapper.code = reason.code
        wrapper.message = reason.msg
        wrapper.action = action
        onResponseNext(wrapper)
    }


    /**
     * Called from the field initializer during base construction, before subclass fields are set,
     * so an override must return a constant or use only inherited state.
     */
    open fun action(): Int{
        return 0
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: ResponseWrapper) {
        t.action = action
        // A code equal to the configured logout code triggers logout and returns, so neither
        // callback runs.
        if (NetConfig.instance?.loginOutCode() == t.code) {
            NetConfig.instance?.logout()
            return
        }
        //请求成功
        if (t.success) {
            // A successful response reaches onResponse and then onResponseNext, while a failed one
            // reaches only onResponseNext.
            onResponse(t)
        }
        onResponseNext(t)
    }

    override fun onError(e: Throwable) {
        Logs.w("Http", "error:$e")
        // Order matters: an HTTP status error is checked first, and InterruptedIOException also
        // covers socket timeouts.
        if (e is HttpException) {
            onException(ExceptionReason.BAD_NETWORK)
        } else if (e is ConnectException || e is UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR)
        } else if (e is InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT)
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            onException(ExceptionReason.PARSE_ERROR)
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR)
        }
        // RxJava does not call onComplete after onError, so it is called here for subclasses
        // relying on it.
        onComplete()
    }

    override fun onComplete() {}

    open fun onResponse(responseData: ResponseWrapper) {}

    open fun onResponseNext(t: ResponseWrapper) {}
}
