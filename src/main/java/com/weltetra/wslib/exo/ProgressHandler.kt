/*
 * A Handler bound to the constructing thread's Looper that, on message 1, reports content position
 * and duration to progressListener and reposts itself after 1000 ms, ending the loop once playback
 * stops, the listener is null or the duration is not positive.
 */
package com.weltetra.wslib.exo

import android.os.Handler
import android.os.Message

internal class ProgressHandler(private val player: EPlayer) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1 && player.player
                .isPlaying() && player.progressListener != null && player.player.contentPosition >= 0 && player.player.duration > 0
        ) {
            player.progressListener?.invoke(player.player.contentPosition, player.player.duration)
            sendEmptyMessageDelayed(1, 1000)
        }
    }
}
