/*
 * A RecyclerView view holder for video items that listens to its player's events, logs state
 * changes and errors, records whether media is loading and keeps the top activity's screen awake
 * only while playback runs. The loading flag set in onIsLoadingChanged is read by
 * onIsPlayingChanged, so a stop during buffering with play requested leaves the screen-on flag as
 * it was.
 */
package com.weltetra.wslib.exo

import android.view.View
import android.view.WindowManager
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils

abstract class BVodHolder(view: View) : RecyclerView.ViewHolder(view), Player.Listener {
    /**
     * Read only when a playback stop arrives while loading is true, so it must be assigned before
     * then or Kotlin throws on access.
     */
    lateinit var player: EPlayer

    var init = false
    var loading = false


    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        Logs.info(this, "playbackState:$playbackState")
    }


    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Logs.warn(this, "err:$error")
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        loading = isLoading
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // While buffering with play requested, a stop in playback is ignored, so a stall does not
        // clear the screen-on flag.
        if (!isPlaying && loading && player.player.playWhenReady) {
            return
        }
        if (isPlaying) {
            // The top activity may be null, and then the flag change is skipped.
            ActivityUtils.getTopActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            ActivityUtils.getTopActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
