/*
 * Extension functions that subscribe an Observable of ResponseWrapper, running the request on the
 * RxJava IO scheduler and delivering results on the Android main thread. Results go either to
 * caller callbacks or into LiveData. call resolves a reified class and hands it to get, which
 * wraps the callbacks in a TypeObserver. The LiveData overloads fill in defaults and pass down to
 * the generic start, which extends NetObserver. Every path ends in start(observer), and all entry
 * points except start(loadState, response, action) first run the proxy-sniffing check.
 */
package com.weltetra.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * The reified O lets O::class.java serve as outType, so call<User> passes User's class to get
 * without the caller naming it.
 */
inline fun <reified O> Observable<ResponseWrapper>.call(lifecycleOwner: LifecycleOwner? = null,
                                                        crossinline error: (body: ResponseWrapper) -> Unit = {},
                                                        crossinline end: () -> Unit = {},
                                                        crossinline explainData: (data: String) -> String = { it },
                                                        crossinline success: (data: O) -> Unit) {
    get(lifecycleOwner, O::class.java, error, end, explainData, success)
}

/**
 * The callbacks are crossinline because they are captured inside the lambdas handed to
 * TypeObserver rather than invoked directly in this inline body.
 */
inline fun <O> Observable<ResponseWrapper>.get(lifecycleOwner: LifecycleOwner? = null,
                                               outType: Type? = String::class.java,
                                               crossinline error: (body: ResponseWrapper) -> Unit = {},
                                               crossinline end: () -> Unit = {},
                                               crossinline explainData: (data: String) -> String = { it },
                                               crossinline success: (data: O) -> Unit) {
    // Refuse the request when a proxy/sniffer is detected and proxies are not allowed
    if (!RetrofitUtils.allowAccessProxy && AntiPacketSniffer.isBeingSniffed()) {
        // When a sniffer is detected, error gets a fresh wrapper carrying the code and message of
        // ExceptionReason.PROXY, while end and success never run and nothing is subscribed.
        val wrapper = ResponseWrapper()
        val reason = ExceptionReason.PROXY
        wrapper.code = reason.code
        wrapper.message = reason.msg
        error(wrapper)
        return
    }
    // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) makes every
    // callback run on the main thread, so they may touch UI.
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TypeObserver<O>(lifecycleOwner, { success(it) }, outType, { error(it) }, { end() }, { explainData(it) }))
}

/**
 * Each response is routed by its success flag: true goes to onSuccess and false to onError.
 * onStart receives the Disposable so the caller can cancel.
 */
fun Observable<ResponseWrapper>.start(onSuccess: (body: ResponseWrapper) -> Unit = {},
                                      onError: (body: ResponseWrapper) -> Unit = {},
                                      onStart: (d: Disposable) -> Unit = {},
                                      onComplete: () -> Unit = {}) {
    // Unlike get, a detected sniffer here throws synchronously from the call site instead of
    // reporting through onError.
    if (!RetrofitUtils.allowAccessProxy && AntiPacketSniffer.isBeingSniffed()) {
        val wrapper = ResponseWrapper()
        val reason = ExceptionReason.PROXY
        wrapper.code = reason.code
        wrapper.message = reason.msg
        throw IllegalStateException(wrapper.toString())
    }
    this.start(object : NetObserver() {
        override fun onSubscribe(d: Disposable) {
            // super runs first so NetObserver's own handling completes before the caller's
            // callback sees the event.
            super.onSubscribe(d)
            onStart(d)
        }

        override fun onComplete() {
            super.onComplete()
            onComplete.invoke()
        }

        override fun onResponseNext(t: ResponseWrapper) {
            super.onResponseNext(t)
            if (t.success) onSuccess(t) else onError(t)
        }

    })
}

fun Observable<ResponseWrapper>.start(loadState: MutableLiveData<NetState>? = null,
                                      response: MutableLiveData<ResponseWrapper>? = null,
                                      action: Int? = null) {
    // No proxy check happens on this path; the NetObserver goes straight to start(observer).
    this.start(NetObserver(loadState, response, action))
}

fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<JSONObject>,
                                      vararg keys: String) {
    this.start(liveData, null, *keys)
}

fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<JSONObject>,
                                      loadState: MutableLiveData<NetState>? = null,
                                      response: MutableLiveData<ResponseWrapper>? = null,
                                      action: Int? = 0,
                                      vararg keys: String) {
    // action defaults to 0 here, not null as in the generic overload, and the null type selects
    // the parseJson branch.
    this.start(liveData, loadState, response, action, null, *keys)
}

fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<*>,
                                      type: Type? = null,
                                      vararg keys: String) {
    this.start(liveData, null, null, null, type, *keys)
}

fun <T> Observable<ResponseWrapper>.start(liveData: MutableLiveData<T>,
                                          loadState: MutableLiveData<NetState>? = null,
                                          response: MutableLiveData<ResponseWrapper>? = null,
                                          action: Int? = null,
                                          type: Type? = null,
                                          vararg keys: String) {
    if (!RetrofitUtils.allowAccessProxy && AntiPacketSniffer.isBeingSniffed()) {
        val wrapper = ResponseWrapper()
        val reason = ExceptionReason.PROXY
        wrapper.code = reason.code
        wrapper.message = reason.msg
        throw IllegalStateException(wrapper.toString())
    }
    // The override runs super.onResponse first, so NetObserver's processing happens even for
    // failed responses.
    this.start(object : NetObserver(loadState, response, action) {
        override fun onResponse(responseData: ResponseWrapper) {
            super.onResponse(responseData)
            // Failed responses leave liveData unchanged.
            if (!responseData.success) return
            // With type null, the parseJson result is cast to T; because T is erased, the cast is
            // unchecked here, so liveData's element type must match what parseJson returns.
            if (type == null) liveData.value = responseData.parseJson(*keys) as T
            else liveData.value = responseData.parses(type, *keys)
        }
    })
}

fun Observable<ResponseWrapper>.start(observer: DefaultObserver) {
    this.compose {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }.subscribe(observer)
}
