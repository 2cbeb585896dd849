/*
 * Base for plain view models. Request state is held in a StateFlow, and the response and load
 * state are held in LiveData. Each value is backed by a lazily built mutable holder and exposed
 * through a read-only getter.
 */
package com.weltetra.network.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltetra.network.NetState
import com.weltetra.network.RequestState
import com.weltetra.network.ResponseWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BViewModel: ViewModel() {

    /**
     * Starts at Loading, so anyone collecting state sees Loading before any other value is set.
     */
    val _requestState by lazy {
        MutableStateFlow<RequestState>(RequestState.Loading)
    }
    /**
     * Private, unlike the other two holders, so only this class can post responses by this name.
     */
    private val _response by lazy {
        MutableLiveData<ResponseWrapper>()
    }
    val _loadState by lazy {
        MutableLiveData<NetState>()
    }
    val response: LiveData<ResponseWrapper>
        get() = _response

    val state: StateFlow<RequestState>
        get() = _requestState

    val loadState: LiveData<NetState>
        get() = _loadState
}
