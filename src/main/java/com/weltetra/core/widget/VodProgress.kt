/*
 * A seekable playback progress widget that overlays a 0–100 progress bar, a seek bar and a time
 * label, all taken from one inflated binding. Callers give a total duration through max and the
 * position through progress. While the user drags, the progress bar is hidden, the label shows the
 * position against the total, and the listener gets each percent as a fraction. On release, a
 * main-looper VodProgressHandler waits one second and then undoes the drag state, using the same
 * binding and listener.
 */
package com.weltetra.core.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.weltetra.core.databinding.ViewVodProgressBinding
import com.weltetra.core.minSecSpan

class VodProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Binding the handler to the main looper makes the delayed hide run on the UI thread,
         * where the views may be changed.
         */
        fun createHandler(progress: VodProgress): VodProgressHandler {
            return VodProgressHandler(progress, Looper.getMainLooper())
        }
    }

    internal lateinit var viewBind: ViewVodProgressBinding
    /**
     * Total duration in the same unit as progress(Long). A value of 0 means unknown, and both the
     * percent conversion and the time label are skipped.
     */
    private var _max: Long = 0
    internal var onSeekBarChangeListener: OnSeekBarChangeListener? = null
    /**
     * Created lazily, so the handler only exists once the first touch or release uses it.
     */
    private val handler: VodProgressHandler by lazy { createHandler(this) }

    /* 设置是否为不确定的 */
    fun indeterminate(boolean: Boolean) {
        viewBind.progress.isIndeterminate = boolean
    }

    fun max(max: Long) {
        _max = max
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The bar and the seek bar share a 0–100 percent scale, which every conversion in this
        // class assumes.
        viewBind.progress.max = 100
        viewBind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var isTouch = false;
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Calls to progress(Int) also move the seek bar and fire this callback, so the
                // isTouch check keeps those calls from echoing back to the listener.
                if (!isTouch) return
                viewBind.progress.progress = progress
                if (_max > 0) {
                    // For example, progress 25 with _max 200000 gives time 50000, so the label is
                    // built from 50 and 200 after dividing by 1000.
                    val time = ((progress / 100f) * _max).toLong()
                    time(
                        "${
                            (time / 1000).minSecSpan()
                        }/${
                            (_max / 1000).minSecSpan()
                        }"
                    )
                }
                onSeekBarChangeListener?.onProgressChanged(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (seekBar?.alpha != 1f) seekBar?.animate()?.alpha(1f)?.start()
                viewBind.progress.visibility = View.GONE
                viewBind.time.visibility = View.VISIBLE
                // Drops any hide still pending from an earlier release, so a quick second drag is
                // not faded out mid-touch.
                handler.removeCallbacksAndMessages(null)
                isTouch = true
                onSeekBarChangeListener?.onTouched(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // onTouched(false) is not sent here; the handler sends it when the hide runs one
                // second later.
                handler.sendEmptyMessageDelayed(VodProgressHandler.hideMsg, 1000)
                isTouch = false
            }

        })
    }

    init {
        viewBind = ViewVodProgressBinding.inflate(LayoutInflater.from(context))
        addView(viewBind.root)
    }

    fun progress(progress: Long) {
        if (_max > 0) {
            // For example, 30000 of 120000 becomes (0.25 × 100) = 25 percent.
            progress((progress.toFloat() / _max.toFloat() * 100).toInt())
        }
    }
    fun progress(progress: Int) {
        viewBind.progress.progress = progress
        viewBind.seekBar.progress = progress
    }

    fun setOnSeekBarChangeListener(seekBarChangeListener: OnSeekBarChangeListener) {
        onSeekBarChangeListener = seekBarChangeListener
    }

    fun time(timeStr: String) {
        viewBind.time.text = timeStr

    }

    interface OnSeekBarChangeListener{
        fun onProgressChanged(progress: Float)
        fun onTouched(isTouch: Boolean)
    }
}
