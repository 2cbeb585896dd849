/*
 * Collects an old text and a replacement text and reports them through a (Int, String, String)
 * callback: 1 with both texts on submit, 0 with empty strings on dismiss. The layout is attached
 * at construction, but the click handlers are wired in onFinishInflate or showClose.
 */
package com.weltetra.superps.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.weltetra.core.tip
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.visible
import com.weltetra.superps.databinding.ViewEditTextInputBinding

class EditTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBind = ViewEditTextInputBinding.inflate(LayoutInflater.from(context))

    private var _inputListener: ((Int, String, String) -> Unit)? = null

    init {
        addView(viewBind.root)
    }

    private fun onRootClick(view: View) {
        //仅拦截点击事件
    }

    private fun onSubmitClick(view: View) {
        // Empty old text stops with a tip; differing lengths ask for confirmation through Alert,
        // and the replacement then proceeds only from its callback, hence the early return.
        if (viewBind.old.text.isNullOrEmpty()) {
            tip("请输入替换前的内容~")
            return
        }
        if (viewBind.old.text?.length != viewBind.replace.text?.length) {
            Alert.show(
                context,
                content = "您两次输入的字符长度不一致，效果可能不太好，是否继续~"
            ) {
                onConfirmReplace()
            }
            return
        }
        onConfirmReplace()
    }

    private fun onConfirmReplace() {
        _inputListener?.invoke(1, viewBind.old.text.toString(), viewBind.replace.text.toString())
    }

    private fun onDismissClick(view: View) {
        _inputListener?.invoke(0, "", "")
    }

    private fun initView() {
        viewBind.root.setOnClickListener(::onRootClick)
        viewBind.submit.setOnClickListener(::onSubmitClick)
        viewBind.dismiss.setOnClickListener(::onDismissClick)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setInputListener(listener: (Int, String, String) -> Unit) {
        _inputListener = listener
    }

    /**
     * 显示关闭按钮并绑定点击事件
     */
    fun showClose() {
        // Also rewires the handlers, so clicks work when the view was not inflated from XML and
        // onFinishInflate never ran.
        viewBind.dismiss.visible()
        initView()
    }
}
