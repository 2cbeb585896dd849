/*
 * Keeps EPlayer instances keyed by an int index and forwards the owner's pause and resume only to
 * the player at currentIndex. On destroy every stored player is released and the manager removes
 * itself from the owner's lifecycle.
 */
package com.weltetra.wslib.exo

import androidx.collection.ArrayMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class EPlayerManager : DefaultLifecycleObserver {

    lateinit var owner: LifecycleOwner

    /**
     * Changing this redirects later pause and resume calls; the player at the old index is not
     * paused by that change.
     */
    var currentIndex = 0

    private val _wrappers: ArrayMap<Int, EPlayer> by lazy {
        ArrayMap<Int, EPlayer>()
    }

    /**
     * Returns null for an index with no stored player, for example index 3 when only 0 and 1
     * exist.
     */
    fun getPlayerAt(index: Int): EPlayer? {
        if (_wrappers.containsKey(index)) {
            return _wrappers[index]
        }
        return null
    }

    fun getCurrentPlayer(): EPlayer? {
        return getPlayerAt(currentIndex)
    }


    fun releaseAll() {
        _wrappers.entries.forEach {
            it.value.release()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releaseAll()
        // Unregistering here means no further lifecycle events reach the manager after its players
        // are released.
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        getCurrentPlayer()?.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        getCurrentPlayer()?.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
