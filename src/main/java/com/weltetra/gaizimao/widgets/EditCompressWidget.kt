/*
 * Shows a compress panel with dismiss and confirm buttons and a label for the original size. Taps
 * are reported through a single two-integer callback: dismiss sends -1 and 0, confirm sends 1 and
 * the seek bar's current progress. setListener stores the callback before adding the inflated
 * layout and wiring the buttons, so the panel is neither shown nor responsive until it is called.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.gaizimao.databinding.VwEditCompressBinding
import com.blankj.utilcode.util.ConvertUtils

/**
 * 编辑压缩控件
 */
class EditCompressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = VwEditCompressBinding.inflate(LayoutInflater.from(context))

    private var _listener: ((Int, Int) -> Unit)? = null

    private fun onDismissClick(view: View) {
        _listener?.invoke(-1, 0)
    }

    private fun onConfirmClick(view: View) {
        _listener?.invoke(1, viewBind.compressSeekBar.progress)
    }

    private fun initView() {
        addView(viewBind.root)

        viewBind.dismissIv.setOnClickListener(this::onDismissClick)
        viewBind.confirmIv.setOnClickListener(this::onConfirmClick)
    }

    fun setListener(listener: (Int, Int) -> Unit) {
        this._listener = listener

        // 注册点击事件
        initView()
    }

    fun setSize(length: Long) {
        // byte2FitMemorySize picks a unit from the byte count and keeps two decimal places.
        viewBind.sizeTv.text = "原始大小：${ConvertUtils.byte2FitMemorySize(length, 2)}"
    }

}
