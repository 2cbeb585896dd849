/*
 * Loads paged task history: loadData runs on viewModelScope, asks the nested HistoryRep for a
 * reset first page or the next page, and publishes the list paired with the refresh flag through
 * data. Progress goes out on _requestState as Start, an optional Last, Success or Error, then End.
 * HistoryRep keeps the page cursor between calls, so loadMore before any refresh fetches page 2.
 */
package com.weltetra.superps.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.weltetra.network.JUtils
import com.weltetra.network.NetException
import com.weltetra.network.NetworkClient
import com.weltetra.network.RequestState
import com.weltetra.network.model.BViewModel
import com.weltetra.superps.Config

import com.google.common.reflect.TypeToken

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryVM : BViewModel() {
    private val rep = HistoryRep()
    private val _data by lazy { MutableLiveData<Pair<Boolean, List<History>>>() }
    val data: LiveData<Pair<Boolean, List<History>>>
        get() = _data

    fun loadData(isRefresh: Boolean) {
        viewModelScope.launch {
            try {
                _requestState.emit(RequestState.Start())
                val data = if (isRefresh) {
                    rep.refresh()
                } else {
                    rep.loadMore()
                }
                // A batch under ten items, including the empty list returned when logged out,
                // marks the last page.
                if (data.size < 10)
                    _requestState.emit(RequestState.Last())
                _data.postValue(isRefresh to data)
                _requestState.emit(RequestState.Success())
            } catch (e: Exception) {
                e.printStackTrace()
                _requestState.emit(RequestState.Error(NetworkClient.handleError(e)))
            }
            // Runs after both the success and error branches, so each Start is paired with an End.
            _requestState.emit(RequestState.End())
        }
    }

    class HistoryRep {
        /**
         * Last page loaded successfully; refresh sets it to 1, and two successful loadMore calls
         * then move it to 3.
         */
        private var page = 1
        suspend fun loadMore(): List<History> {
            if (!Config.instance.isLogin()) {
                delay(100)
                return emptyList()
            }
            // Requests the next page and advances only once it loads, so the first loadMore after refresh fetches page 2.
            val rep = PhotoUtils.api().queryTaskList(page + 1)
            if (rep.success) return JUtils.parse<List<History>>(rep.data, object : TypeToken<List<History>>() {}.type)
                ?.also { page += 1 }
                ?: throw NetException(message = "数据解析失败~")
            throw NetException(rep.code, rep.message, null)
        }

        suspend fun refresh(): List<History> {
            // The cursor resets before the login check, so a logged-out refresh still rewinds it.
            page = 1
            if (!Config.instance.isLogin()) {
                delay(100)
                return emptyList()
            }
            val rep = PhotoUtils.api().queryTaskList(page)
            if (rep.success) return JUtils.parse<List<History>>(rep.data, object : TypeToken<List<History>>() {}.type)
                ?: throw NetException(message = "数据解析失败~")
            throw NetException(rep.code, rep.message, null)
        }
    }

}
