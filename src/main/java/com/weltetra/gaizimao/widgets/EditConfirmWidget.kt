/*
 * Shows a confirm bar with dismiss and confirm buttons and a title, and reports taps through a
 * single callback: -1 for dismiss, 1 for confirm. setListener stores the callback before adding
 * the inflated layout and wiring the buttons, so the bar is neither shown nor responsive until it
 * is called. setTitle can run earlier, since the binding exists from construction.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.gaizimao.databinding.DialogEditMattingBinding

/**
 * 编辑确认控件
 */
class EditConfirmWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = DialogEditMattingBinding.inflate(LayoutInflater.from(context))

    private var _listener: ((Int) -> Unit)? = null

    private fun onDismissClick(view: View) {
        _listener?.invoke(-1)
    }

    private fun onConfirmClick(view: View) {
        _listener?.invoke(1)
    }

    private fun initView() {
        addView(viewBind.root)

        viewBind.dismissIv.setOnClickListener(this::onDismissClick)
        viewBind.confirmIv.setOnClickListener(this::onConfirmClick)
    }

    fun setListener(listener: (Int) -> Unit) {
        this._listener = listener

        // 注册点击事件
        initView()
    }

    fun setTitle(title: String) {
        viewBind.contentTv.text = title
    }
}
