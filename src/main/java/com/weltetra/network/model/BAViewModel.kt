/*
 * Base for Application-aware view models that expose a response holder and a network load-state
 * holder. Each MutableLiveData is created on first access and then reused, so every caller gets
 * the same instance.
 */
package com.weltetra.network.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.weltetra.network.NetState
import com.weltetra.network.ResponseWrapper

abstract class BAViewModel(app: Application) : AndroidViewModel(app) {

    private var response: MutableLiveData<ResponseWrapper>? = null

    /**
     * Returns the mutable holder itself, so callers can both observe it and post to it.
     */
    fun response(): MutableLiveData<ResponseWrapper> {
        if (null == response) {
            response = MutableLiveData()
        }
        return response!!
    }

    private var loadState: MutableLiveData<NetState>? = null

    fun state(): MutableLiveData<NetState> {
        if (null == loadState) {
            loadState = MutableLiveData()
        }
        return loadState!!
    }

}
