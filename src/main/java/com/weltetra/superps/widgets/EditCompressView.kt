/*
 * Wraps a compress panel whose submit and dismiss buttons report to one listener as (1, seek bar
 * progress) or (-1, 0). The inflated layout is only added and its buttons wired when setListener
 * is called, so the panel stays empty until then.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.superps.databinding.ViewEditCompressBinding
import com.blankj.utilcode.util.ConvertUtils

class EditCompressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    private val viewBind = ViewEditCompressBinding.inflate(LayoutInflater.from(context))
    private var listener: ((Int, Int) -> Unit)? = null

    private fun initView() {
        addView(viewBind.root)
        viewBind.dismiss.setOnClickListener { onDismissClick(it) }
        viewBind.submit.setOnClickListener { onSubmitClick(it) }
    }

    fun setListener(listener: (type: Int, progress: Int) -> Unit) {
        this.listener = listener

        initView()
    }

    /**
     * The byte count is shown in a readable unit with two decimals, as converted by ConvertUtils.
     */
    fun setSize(length: Long) {
        viewBind.size.text = "原始大小：" + ConvertUtils.byte2FitMemorySize(length, 2)
    }

    private fun onSubmitClick(view: View) {
        listener?.invoke(1, viewBind.seekBar.progress)
    }

    private fun onDismissClick(view: View) {
        listener?.invoke(-1, 0)
    }
}
