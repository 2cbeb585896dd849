/*
 * Offers two channels: plain events posted through the default EventBus, and named StickyLiveData
 * instances kept in a process-wide map and created on first use by with(). Every setValue bumps a
 * version counter. Each observer is wrapped in a StickyObserver that drops deliveries no newer
 * than the version seen at wrap time, which suppresses LiveData's replay to a new observer; sticky
 * observers get the stored sticky value instead. A named instance leaves the map once its last
 * registered owner is destroyed.
 */
package com.weltetra.core

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus

object Bus {
    private val mStickyMap: ConcurrentHashMap<String, StickyLiveData<*>> = ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    fun <T> with(eventName: String): StickyLiveData<T> {
        // putIfAbsent settles a race, so if another thread inserted first its instance wins and
        // all callers share one per name. The cast is unchecked, so asking for one name with
        // different T is not caught.
        var liveData = mStickyMap[eventName] as StickyLiveData<T>?
        if (liveData == null) {
            liveData = StickyLiveData(eventName)
            liveData = (mStickyMap.putIfAbsent(eventName, liveData) as StickyLiveData<T>?) ?: liveData
        }
        return liveData
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun post(action: Int, any: Any?) {
        EventBus.getDefault().post(ActionEvent(action, any))
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    class StickyObserver<T>(
        private val stickyLiveData: StickyLiveData<T>,
        private val sticky: Boolean,
        private val observer: Observer<in T>
    ) :
        Observer<T> {
        /**
         * Captured only at construction and never updated, so the value held when the wrapper was
         * built counts as old.
         */
        private var mLastVersion: Int

        init {
            mLastVersion = this.stickyLiveData.liveDataVersion()
        }

        override fun onChanged(value: T) {
            // Example: after two sets the version is 2, and a new wrapper records 2. The
            // attach-time replay sees 2 >= 2 and is dropped, or replaced by stickyData when sticky
            // and non-null. The next set makes 3 and passes through.
            if (mLastVersion >= stickyLiveData.liveDataVersion()) {
                if (sticky && stickyLiveData.stickyData() != null) {
                    observer.onChanged(stickyLiveData.stickyData()!!)
                }
                return
            }
            observer.onChanged(value)
        }
    }

    class StickyLiveData<T>(val eventName: String? = null) : MutableLiveData<T>() {
        private  var mLiveDataVersion = 0
        private var mStickyData: T? = null
        private val owners = arrayListOf<LifecycleOwner>()

        /**
         * Sets synchronously on the main thread and otherwise uses postValue, where rapid
         * background posts may collapse to the latest one.
         */
        fun post(value: T) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                setValue(value)
            } else {
                postValue(value)
            }
        }

        /**
         * Stores the sticky value before posting, and setSticky does the same synchronously, which
         * requires the main thread.
         */
        fun postSticky(stickyData: T) {
            mStickyData = stickyData
            postValue(stickyData)
        }

        override fun postValue(value: T) {
            super.postValue(value)
        }

        /**
         * Uses observeForever, so delivery ignores whether the owner is started. On ON_DESTROY the
         * lifecycle callback removes the wrapper and one occurrence of the owner.
         */
        fun register(owner: LifecycleOwner, observer: Observer<in T>) {
            val wrapper = StickyObserver(this, false, observer)
            owners.add(owner)
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                removeObserverOnDestroy(this, wrapper, source, event)
                removeOwnerOnDestroy(this, owner, source, event)
            })
            super.observeForever(wrapper)
        }

        fun stickyData(): T? {
            return mStickyData
        }

        fun setSticky(stickyData: T) {
            mStickyData = stickyData
            setValue(stickyData)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            observe(owner, false, StickyObserver(this, false, observer))
        }

        /**
         * LiveData's own observe delivers only while the owner is at least started and detaches it
         * on destroy. The extra callback only keeps the owners list for map cleanup.
         */
        fun observe(owner: LifecycleOwner, sticky: Boolean, observer: Observer<in T>) {
            owners.add(owner)
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                removeOwnerOnDestroy(this, owner, source, event)
            })
            super.observe(owner, StickyObserver(this, sticky, observer))
        }

        override fun setValue(value: T) {
            mLiveDataVersion++
            super.setValue(value)
        }

        companion object {
            private fun removeOwnerOnDestroy(
                data: StickyLiveData<*>,
                owner: LifecycleOwner,
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    data.owners.remove(owner)
                    // Each registration adds one owner entry and one removal callback, so the map
                    // entry goes only after every registered owner is destroyed.
                    if (data.owners.isEmpty() && data.eventName != null) {
                        mStickyMap.remove(data.eventName)
                    }
                }
            }

            private fun <T> removeObserverOnDestroy(
                data: StickyLiveData<T>,
                observer: StickyObserver<T>,
                owner: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    data.removeObserver(observer)
                }
            }
        }

        fun liveDataVersion(): Int {
            return mLiveDataVersion
        }
    }

    open class Event

    data class LoginEvent(val success: Boolean) : Event()

    data class PayEvent(val success: Boolean) : Event()

    /**
     * Carries what post(action, any) sends, with the action code and an optional payload.
     */
    data class ActionEvent(val action: Int, val any: Any?) : Event()

}
