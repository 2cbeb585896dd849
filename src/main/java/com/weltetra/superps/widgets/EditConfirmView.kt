/*
 * Wraps a confirm panel whose submit and dismiss buttons report 1 or -1 to one listener.
 * setListener stores the listener and only then adds the inflated layout and wires the buttons, so
 * the panel shows nothing until it is called; setTitle writes into the layout's size text.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.superps.databinding.DialogEditMattingBinding

class EditConfirmView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    private val viewBind = DialogEditMattingBinding.inflate(LayoutInflater.from(context))
    private var listener: ((Int) -> Unit)? = null

    private fun initView() {
        addView(viewBind.root)
        viewBind.dismiss.setOnClickListener { onDismissClick(it) }
        viewBind.submit.setOnClickListener { onSubmitClick(it) }
    }

    fun setListener(listener: (type: Int) -> Unit) {
        this.listener = listener

        initView()
    }

    fun setTitle(title: String) {
        viewBind.size.text = title
    }

    private fun onSubmitClick(view: View) {
        listener?.invoke(1)
    }

    private fun onDismissClick(view: View) {
        listener?.invoke(-1)
    }
}
