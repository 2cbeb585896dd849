/*
 * The state lives in isOn. The tap handler and setChecked both change it and then call refresh, so
 * the image follows the state. The on and off images come from attributes, with ic_switch_on and
 * ic_switch_off as defaults.
 */
package com.weltetra.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.weltetra.core.R

/**
 * On/off switch drawn with two images. A tap flips it and reports the new state to the listener;
 * setChecked changes it without reporting.
 */
class ImageSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val onRes: Int
    private val offRes: Int
    /**
     * Only one listener is held. It is null until setListener is called, and a later call replaces
     * it.
     */
    private var listener: ((ImageSwitch, Boolean) -> Unit)? = null

    var isOn = false
        private set

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageSwitch, defStyleAttr, 0)
        onRes = array.getResourceId(R.styleable.ImageSwitch_is_on_res, R.drawable.ic_switch_on)
        offRes = array.getResourceId(R.styleable.ImageSwitch_is_off_res, R.drawable.ic_switch_off)
        isOn = array.getBoolean(R.styleable.ImageSwitch_is_on, false)
        array.recycle()
        // Shows the image for the starting state read from is_on.
        refresh()
        // The state flips and the image updates before the listener runs, so the listener receives
        // the new value, for example true after a tap on a switch that was off.
        setOnClickListener {
            isOn = !isOn
            refresh()
            listener?.invoke(this, isOn)
        }
    }

    fun setChecked(on: Boolean) {
        isOn = on
        refresh()
    }

    fun setListener(listener: (ImageSwitch, Boolean) -> Unit) {
        this.listener = listener
    }

    private fun refresh() {
        setImageResource(if (isOn) onRes else offRes)
    }
}
