/*
 * Wraps one lazily created Android MediaPlayer that plays a file path, URL string or
 * AssetFileDescriptor, and reports state through a single listener as (code, position, duration).
 * play either stops the current track or resets the player, then prepares asynchronously. The
 * prepared callback starts playback and begins a main-looper handler tick that reports progress
 * every second while playing. Completion, error and release each drop the player and listener, so
 * the next play builds a fresh MediaPlayer through player(). The companion forwards static calls
 * to one shared instance.
 */
package com.weltetra.core.player

import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.weltetra.network.Logs
import java.io.File

class MusicPlayer {
    var player: MediaPlayer? = null
    private var playerListener: ((Int, Long, Long) -> Unit)? = null
    var playUrl: Any? = null
    var isPause: Boolean = false

    fun play(url: Any?, isLoop: Boolean? = false, playerListener: ((Int, Long, Long) -> Unit)? = null) {
        try {
            Logs.i("MusicPlayer", "play $url")
            // Calling play again with the url that is already playing acts as a stop toggle: the
            // passed listener gets END (1) and playUrl is cleared.
            if (playUrl != null && playUrl == url && player?.isPlaying == true) {
                playerListener?.invoke(1, 0L, 1L)
                player?.stop()
                playUrl = null
                return
            }
            if (player?.isPlaying == true) {
                player?.stop()
                this.playerListener?.invoke(1, 0L, 1L)
            }
            // Returns an existing player to the idle state so setDataSource can be called again.
            player?.reset()
            this.playerListener = playerListener
            if (url == null) {
                playerListener?.invoke(-1, 0L, 1L)
                return
            }
            playUrl = url
            when (url) {
                is String -> {
                    player().setDataSource(url)
                }
                is AssetFileDescriptor -> {
                    player().setDataSource(url.fileDescriptor, url.startOffset, url.length)
                }
            }
            // Code 0 (Prepared) is sent here as preparation begins, and again from the prepared
            // callback once playback starts.
            playerListener?.invoke(0, 0L, 1L)
            player().prepareAsync()
            // When isLoop is not true, completion frees the player and reports END as position 1
            // of duration 1.
            player().setOnCompletionListener {
                if (isLoop == true) {
                    it.start()
                } else {
                    player?.release()
                    player = null
                    playUrl = null
                    this.playerListener?.invoke(1, 1L, 1L)
                    this.playerListener = null
                }
            }
        } catch (e: Exception) {
            Logs.w("MusicPlayer", "error $e")
            // A failure in setDataSource or prepareAsync drops the player, so the next call
            // creates a new one, and reports ERROR.
            player?.release()
            player = null
            playerListener?.invoke(-1, 0L, 1L)
            this.playerListener = null
        }
    }

    /**
     * Creates the player on demand and stores it in the field, so later player() calls in the same
     * play reuse it.
     */
    private fun player(): MediaPlayer {
        return player ?: MediaPlayer().apply {
            player = this
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnErrorListener { mp, what, extra ->
                player?.release()
                player = null
                isPause = false
                playerListener?.invoke(-1, 0L, 1L)
                playerListener = null
                handler.removeCallbacksAndMessages(null)
                // Returning false lets MediaPlayer also invoke its completion listener.
                false
            }
            setOnPreparedListener {
                player?.start()
                playerListener?.invoke(Prepared, 0L, 1L)
                // The first progress tick comes one second after playback starts.
                handler.sendEmptyMessageDelayed(PLAYING, 1000)
            }
        }
    }

    fun resume() {
        player?.start()
        isPause = false
        // Restarts the progress ticks that pause cancelled.
        handler.sendEmptyMessageDelayed(PLAYING, 1000)
    }

    fun pause() {
        player?.pause()
        isPause = true
        // Removing all messages stops the progress loop while paused.
        handler.removeCallbacksAndMessages(null)
    }

    fun release() {
        Logs.i(this, "release$player")
        isPause = false
        // The listener hears END before it is cleared, and the field is nulled even when stop or
        // release is skipped on a null player.
        playerListener?.invoke(1, 0L, 1L)
        player?.stop()
        player?.release()
        player = null
        playUrl = null
        playerListener = null
    }

    fun playing(): Boolean {
        return player?.isPlaying == true
    }

    fun seek(msec: Int) {
        player?.seekTo(msec)
    }

    fun path(path: String, playerListener: ((Int, Long, Long) -> Unit)? = null) {
        // A missing file reports ERROR without touching the current playback.
        if (!File(path).exists()) {
            playerListener?.invoke(-1, 0, 1L)
        } else {
            play(path, playerListener = playerListener)
        }
    }

    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == PLAYING) {
                    // The fallbacks keep the duration non-zero: with no player, the listener gets
                    // (2, 0, 1). The loop only reschedules itself while the player is playing.
                    playerListener?.invoke(PLAYING, player?.currentPosition?.toLong() ?: 0L, player?.duration?.toLong() ?: 1L)
                    if (player?.isPlaying == true) {
                        sendEmptyMessageDelayed(PLAYING, 1000)
                    }
                }
            }
        }
    }

    companion object {
        private fun createInstance(): MusicPlayer {
            return MusicPlayer()
        }

        /**
         * The shared instance is created on the first static call.
         */
        private val musicPlayer by lazy {
            createInstance()
        }

        /**
         * Uses a separate, throwaway MediaPlayer with a synchronous prepare and returns the
         * duration in milliseconds, or 0 on any failure. The finally block releases it even when
         * prepare throws.
         */
        fun audioDuration(path: String): Int {
            return try {
                val player = MediaPlayer()
                try {
                    player.setDataSource(path)
                    player.prepare()
                    player.duration
                } finally {
                    player.release()
                }
            } catch (e: Exception) {
                0
            }
        }

        fun release() {
            musicPlayer.release()
        }

        fun play(url: Any?, isLoop: Boolean? = false, playerListener: ((Int, Long, Long) -> Unit)? = null) {
            musicPlayer.play(url, isLoop, playerListener)
        }

        fun path(path: String, playerListener: ((Int, Long, Long) -> Unit)? = null) {
            musicPlayer.path(path, playerListener)
        }

        /**
         * These are the listener codes. END is sent on stop, completion and release, and PLAYING
         * is sent on each progress tick.
         */
        const val Prepared = 0
        const val END = 1
        const val PLAYING = 2

        /**
         * 播放失败
         */
        const val ERROR = -1
    }
}
