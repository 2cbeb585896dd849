/*
 * Shows a rotate panel and reports each button press to one (Int, Int) callback: the first value
 * is the action (-1 dismiss, 1 submit, 0 rotate) and the second is the rotation step in degrees.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.weltetra.superps.databinding.ViewEditRotateBinding

class EditRotateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = ViewEditRotateBinding.inflate(LayoutInflater.from(context))
    private var _listener: ((Int, Int) -> Unit)? = null

    private fun initView() {
        addView(viewBind.root)
        viewBind.dismiss.setOnClickListener(::onDismissClick)
        viewBind.submit.setOnClickListener(::onSubmitClick)
        viewBind.left.setOnClickListener(::onLeftClick)
        viewBind.right.setOnClickListener(::onRightClick)
    }

    private fun onLeftClick(view: View) {
        // No angle is kept here; each press sends a single step of -90 or 90.
        _listener?.invoke(0, -90)
    }

    private fun onRightClick(view: View) {
        _listener?.invoke(0, 90)
    }

    private fun onDismissClick(view: View) {
        _listener?.invoke(-1, 0)
    }

    private fun onSubmitClick(view: View) {
        _listener?.invoke(1, 0)
    }

    /**
     * Stores the callback, then attaches the layout and wires the clicks, so the panel stays empty
     * until this is called.
     */
    fun setListener(listener: ((Int, Int) -> Unit)) {
        _listener = listener
        initView()
    }
}
