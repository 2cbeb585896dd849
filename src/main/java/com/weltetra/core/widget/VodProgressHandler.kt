/*
 * Handles delayed messages on the given looper. The hideMsg message fades the seek bar out, shows
 * the progress bar again, hides the time label and reports onTouched(false), which reverses what
 * VodProgress does when a touch starts.
 */
package com.weltetra.core.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

class VodProgressHandler(private val progress: VodProgress, looper: Looper) : Handler(looper) {
    companion object {
        const val hideMsg = 1
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            hideMsg -> {
                progress.viewBind.seekBar.animate().alpha(0f).start()
                progress.viewBind.progress.visibility = View.VISIBLE
                progress.viewBind.time.visibility = View.GONE
                progress.onSeekBarChangeListener?.onTouched(false)
            }
        }
    }
}
