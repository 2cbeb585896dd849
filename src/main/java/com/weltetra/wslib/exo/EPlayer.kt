/*
 * Wraps one lazily built ExoPlayer with play state flags, lifecycle-driven pause and resume, and
 * once-a-second progress reports through ProgressHandler. play sets resumeWanted, so a later
 * onResume calls resumeIfWanted and restarts playback, while reset and release clear resumeWanted
 * so no resume follows. Progress messages are posted only when progressListener is set at the time
 * of play, and pause and release cancel them. After release the lazy property still holds the
 * released ExoPlayer.
 */
package com.weltetra.wslib.exo

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.blankj.utilcode.util.Utils

class EPlayer : DefaultLifecycleObserver, Player.Listener {

    /**
     * Built on first access with the application context, so the first call to play, pause, reset
     * or release creates it.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(Utils.getApp()).build()
    }
    private var playerView: PlayerView? = null

    fun getView(): PlayerView? {
        return playerView
    }

    var url: String? = null
    var paused = false
    var resumeWanted = false
    var attached = false


    // Reports playback progress to progressListener once a second while playing
    private val handler: ProgressHandler by lazy {
        ProgressHandler(this)
    }

    var progressListener: ((current: Long, duration: Long) -> Unit)? = null


    fun play() {
        Logs.info(this, "play:$url")
        if (!player.isPlaying) {
            player.play()
        }
        paused = false
        resumeWanted = true
        if (progressListener != null) {
            // Pending messages are dropped first so repeated play calls never run two report
            // loops; the first report comes 1000 ms later.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    fun resumeIfWanted() {
        if (!paused && resumeWanted) {
            play()
        }
    }

    fun reset() {
        resumeWanted = false
        pause()
        // Pausing then seeking to 0 leaves the player stopped at the start.
        player.seekTo(0)
    }


    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Logs.warn(this, "err:$error")
    }

    fun release() {
        reset()
        player.release()
        url = null
        if (progressListener != null) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
        // The observer is removed from the view's context only when attached is set and that
        // context is a LifecycleOwner.
        if (playerView != null && attached && playerView!!.context is LifecycleOwner) {
            (playerView!!.context as LifecycleOwner).lifecycle.removeObserver(this)
        }
    }


    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // resumeWanted stays true here, so the matching onResume plays again.
        pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumeIfWanted()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun pause() {
        if (player.isPlaying) {
            player.pause()
        }
        if (progressListener != null) {
            handler.removeCallbacksAndMessages(null)
        }
    }
}
