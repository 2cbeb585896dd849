/*
 * Turns the Rx lifecycle of a request into NetState values, tagged with an action number, on an
 * optional LiveData, and forwards each response from onResponseNext to a second LiveData.
 * Subscribing posts Start, each item posts Load, completion posts End, and an error posts End
 * followed by Error. Values are set directly, so the callbacks must arrive on the main thread.
 */
package com.weltetra.network

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.disposables.Disposable

open class NetObserver(
    private var loadState: MutableLiveData<NetState>?,
    response: MutableLiveData<ResponseWrapper>?,
    action: Int? = null
) : DefaultObserver() {
    private var responseLD: MutableLiveData<ResponseWrapper>? = null

    init {
        responseLD = response
        this.action = action ?: action()
    }

    /**
     * Defaults to 0, so the action() fallback runs only when null is passed explicitly.
     */
    constructor(action: Int? = 0) : this(null, null, action)

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        loadState?.value = NetState(action, NetState.State.Start)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        loadState?.value = NetState(action, NetState.State.End)
        loadState?.value = NetState(action, NetState.State.Error)
    }

    override fun onNext(t: ResponseWrapper) {
        super.onNext(t)
        loadState?.value = NetState(action, NetState.State.Load)
    }

    override fun onComplete() {
        loadState?.value = NetState(action, NetState.State.End)
    }

    override fun onResponseNext(t: ResponseWrapper) {
        super.onResponseNext(t)
        responseLD?.value = t
    }
}
