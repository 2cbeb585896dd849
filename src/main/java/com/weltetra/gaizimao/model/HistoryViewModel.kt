/*
 * Keeps a paged history list and refreshes it in the background while any item is still runnable.
 * loadData runs each request in viewModelScope through HistoryRep, which tracks the page, and
 * posts the result to data as a pair of the isRefresh flag and the items. Non-silent loads also
 * emit Start, Success or Error, and End on _requestState. After a refresh, hasRunnable and
 * pollingVisible decide whether schedulePoll queues a silent refresh 10 seconds later.
 */
package com.weltetra.gaizimao.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltetra.gaizimao.Config
import com.weltetra.network.JUtils
import com.weltetra.network.NetException
import com.weltetra.network.NetworkClient
import com.weltetra.network.RequestState
import com.weltetra.network.model.BViewModel
import com.google.common.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryViewModel : BViewModel() {

    /**
     * A logged-out user gets an empty list after a 100 ms delay and no request is made. A failed
     * response or unparsable data throws NetException.
     */
    class HistoryRep {

        private var page = 1

        suspend fun loadMore(): List<HistoryBean> {
            if (!Config.instance.isLogin()) {
                delay(100)
                return emptyList()
            }
            // The next page is asked for, and the page advances only once it loads, so the first
            // loadMore after a refresh asks for page 2 and a failed one is asked for again.
            val rst = PhotoUtils.api().queryTaskList(page + 1)
            if (!rst.success) {
                throw NetException(rst.code, rst.message, null)
            }
            return JUtils.parse<List<HistoryBean>>(rst.data, object : TypeToken<List<HistoryBean>>() {}.type)?.also { page++ } ?: throw NetException(
                msg = "数据解析失败~"
            )
        }

        suspend fun refresh(): List<HistoryBean> {
            // The page is reset before the login check, so even a logged-out refresh makes the
            // next loadMore ask for page 2.
            page = 1
            if (!Config.instance.isLogin()) {
                delay(100)
                return emptyList()
            }
            val rst = PhotoUtils.api().queryTaskList(page)
            if (!rst.success) {
                throw NetException(rst.code, rst.message, null)
            }
            return JUtils.parse(rst.data, object : TypeToken<List<HistoryBean>>() {}.type) ?: throw NetException(
                msg = "数据解析失败~"
            )
        }
    }

    private val rep = HistoryRep()

    private val _data: MutableLiveData<Pair<Boolean, List<HistoryBean>>> by lazy { MutableLiveData<Pair<Boolean, List<HistoryBean>>>() }

    val data: LiveData<Pair<Boolean, List<HistoryBean>>> get() = _data

    private var hasRunnable = false
    private var pollingVisible = false
    private var pollJob: Job? = null

    companion object {
        private const val POLL_INTERVAL = 10_000L
    }

    /**
     * Cancelling first keeps at most one poll queued. The job only waits and then calls loadData,
     * which starts its own coroutine, so cancelling the job stops the wait but not a load already
     * begun.
     */
    private fun schedulePoll() {
        pollJob?.cancel()
        pollJob = null
        if (!pollingVisible || !hasRunnable) {
            return
        }
        pollJob = viewModelScope.launch {
            delay(POLL_INTERVAL)
            // Checked again after the wait, since visibility or the list may have changed during
            // the 10 seconds.
            if (pollingVisible && hasRunnable) {
                loadData(isRefresh = true, silent = true)
            }
        }
    }

    fun loadData(isRefresh : Boolean, silent: Boolean = false){
        viewModelScope.launch {
            try {
                if (!silent) {
                    _requestState.emit(RequestState.Start())
                }
                val newData = if (isRefresh) {
                    rep.refresh()
                } else {
                    rep.loadMore()
                }
                // Fewer than 10 items marks the last page. Silent polls report it too, since they
                // reset the list to the first page.
                if (newData.size < 10) {
                    _requestState.emit(RequestState.Last())
                }
                _data.postValue(Pair(isRefresh, newData))
                if (!silent) {
                    _requestState.emit(RequestState.Success())
                }
                // Only refreshes update hasRunnable. A successful silent refresh reschedules
                // itself here, so polling repeats every 10 seconds while a runnable item remains.
                if (isRefresh) {
                    hasRunnable = newData.any { it.isRunnable }
                    schedulePoll()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed poll is not shown to the user. It is retried after another interval if
                // the last known list had a runnable item.
                if (silent) {
                    if (isRefresh && hasRunnable) {
                        schedulePoll()
                    }
                } else {
                    _requestState.emit(RequestState.Error(NetworkClient.handleError(e)))
                }
            }
            if (!silent) {
                _requestState.emit(RequestState.End())
            }
        }
    }

    fun setPollingVisible(visible: Boolean) {
        pollingVisible = visible
        if (visible) {
            schedulePoll()
        } else {
            pollJob?.cancel()
        }
    }

}
