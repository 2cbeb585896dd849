/*
 * Hosts a prompt text box with submit, clear, paste and dismiss actions, reporting to one listener
 * as (1, text) on submit and (-1, "") on dismiss. The layout is added in init, but clicks are
 * wired in onFinishInflate, which runs when the view is inflated from XML. showClose makes the
 * dismiss button visible and wires the clicks again.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.core.tip
import com.weltetra.core.visible
import com.weltetra.superps.databinding.ViewEditPromptInputBinding
import com.blankj.utilcode.util.ClipboardUtils

class EditPromptInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = ViewEditPromptInputBinding.inflate(LayoutInflater.from(context))
    private var inputListener: ((Int, String) -> Unit)? = null

    init {
        addView(viewBind.root)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initView()
    }

    private fun initView() {
        viewBind.run {
            root.setOnClickListener { ignoreClick(it) }
            submit.setOnClickListener { onSubmitClick(it) }
            clear.setOnClickListener { onClearClick(it) }
            paste.setOnClickListener { onPasteClick(it) }
            dismiss.setOnClickListener { onDismissClick(it) }
        }
    }

    /**
     * Empties the input, the same as the clear button does.
     */
    fun clear() {
        viewBind.run {
            input.text?.clear()
        }
    }

    fun setInputListener(listener: (type: Int, prompt: String) -> Unit) {
        this.inputListener = listener
    }

    fun showClose() {
        viewBind.dismiss.visible()

        initView()
    }

    /**
     * Empty input shows a tip and stops, so the listener never receives an empty prompt.
     */
    private fun onSubmitClick(view: View) {
        viewBind.run {
            if (input.text.isNullOrEmpty()) {
                tip("请输入内容描述~")
                return
            }

            inputListener?.invoke(1, input.text.toString())
        }
    }

    /**
     * Clipboard text replaces the whole input rather than being inserted; an empty clipboard
     * leaves the input unchanged and shows a tip.
     */
    private fun onPasteClick(view: View) {
        val text = ClipboardUtils.getText()
        if (text.isNullOrEmpty()) {
            tip("未从粘贴板发现内容~")
            return
        }
        viewBind.input.setText(text)
    }

    private fun onClearClick(view: View) {
        viewBind.run {
            input.text?.clear()
        }
    }

    private fun onDismissClick(view: View) {
        inputListener?.invoke(-1, "")
    }

    // Swallows clicks on the root so they don't reach views behind it
    private fun ignoreClick(view: View) {
    }
}
