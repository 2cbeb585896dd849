/*
 * A prompt entry panel that reports user actions to one (Int, String) callback: code 1 with the
 * field text on submit, and -1 with an empty string on dismiss. The binding is inflated and added
 * during construction. Button listeners are wired in initView, which runs after XML inflation
 * finishes and again from showClose. Clear and paste act on the text field directly and never
 * reach the callback.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.core.tip
import com.weltetra.core.visible
import com.weltetra.gaizimao.databinding.VwEditPromptInputBinding
import com.blankj.utilcode.util.ClipboardUtils
import java.lang.reflect.Method

class EditPromptInputWidget : FrameLayout {

    // Inflates the binding through its generated static inflate(LayoutInflater) method
    private val viewBind: VwEditPromptInputBinding = run {
        val inflateMethod: Method =
            VwEditPromptInputBinding::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
        inflateMethod.invoke(null, LayoutInflater.from(context)) as VwEditPromptInputBinding
    }
    /**
     * This is the only receiver of events; while it is null, submit and dismiss do nothing.
     */
    private var _inputListener: ((Int, String) -> Unit)? = null

    init {
        addView(viewBind.root)
    }

    fun setInputListener(listener: (Int, String) -> Unit) {
        _inputListener = listener;
    }

    private fun submitInput(v: View?) {
        // Empty text shows a tip instead of submitting, so the callback never gets code 1 with an
        // empty string.
        if (viewBind.inputEt.text.isNullOrEmpty()) {
            tip("请输入内容描述~")
        } else {
            _inputListener?.invoke(1, "${viewBind.inputEt.text}")
        }
    }

    private fun clearInput(v: View?) {
        viewBind.inputEt.text?.clear()
    }

    private fun consumeClick(v: View?) {

    }

    private fun dismissInput(v: View?) {
        _inputListener?.invoke(-1, "")
    }

    private fun pasteFromClipboard(v: View?) {
        val paste = ClipboardUtils.getText()
        // An empty or missing clip shows a tip and leaves the field unchanged; otherwise the clip
        // replaces the whole field rather than being inserted at the cursor.
        if (paste.isNullOrEmpty()) {
            tip("未从粘贴板发现内容~")
        } else {
            viewBind.inputEt.setText(paste)
        }
    }

    private fun initView() {
        // Any click listener makes the root clickable, so taps on the panel background are
        // consumed here rather than reaching views behind it.
        viewBind.root.setOnClickListener {
            consumeClick(it)
        }
        viewBind.submitBtn.setOnClickListener {
            submitInput(it)
        }
        viewBind.clearBtn.setOnClickListener {
            clearInput(it)
        }
        viewBind.pasteBtn.setOnClickListener {
            pasteFromClipboard(it)
        }
        viewBind.dismissIv.setOnClickListener {
            dismissInput(it)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun clear() {
        viewBind.inputEt.text?.clear()
    }

    fun showClose() {
        viewBind.dismissIv.visible()
        initView()
    }

}
