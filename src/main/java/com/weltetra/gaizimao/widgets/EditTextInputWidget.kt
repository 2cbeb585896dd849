/*
 * A find-and-replace input panel that reports through one (Int, String, String) callback: 1 with
 * the text to replace and its replacement, and 0 with empty strings on dismiss. Submitting first
 * checks that the original field is not empty. When the two lengths differ, it asks for
 * confirmation in an Alert before emitting. Button listeners are wired in initView, which runs
 * after XML inflation and again from showClose.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.core.tip
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.visible
import com.weltetra.gaizimao.databinding.VwEditTextInputBinding
import java.lang.reflect.Method

class EditTextInputWidget : FrameLayout {

    // Inflates the binding through its generated static inflate(LayoutInflater) method
    private val viewBind: VwEditTextInputBinding = run {
        val inflateMethod: Method =
            VwEditTextInputBinding::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
        inflateMethod.invoke(null, LayoutInflater.from(context)) as VwEditTextInputBinding
    }
    private var _inputListener: ((Int, String, String) -> Unit)? = null

    init {
        addView(viewBind.root)
    }

    fun setInputListener(listener: (Int, String, String) -> Unit) {
        _inputListener = listener
    }

    private fun emitReplaceInput() {
        _inputListener?.invoke(
            1,
            "${viewBind.oldInputEt.text}",
            "${viewBind.replaceInputEt.text}"
        )
    }

    private fun submitClick(v: View) {
        if (viewBind.oldInputEt.text.isNullOrEmpty()) {
            tip("请输入替换前的内容~")
        } else if (viewBind.oldInputEt.text?.length != viewBind.replaceInputEt.text?.length) {
            Alert.show(
                context,
                messages = "您两次输入的字符长度不一致，效果可能不太好，是否继续~",
                confirm = { confirmReplace() })
        } else {
            emitReplaceInput()
        }
    }

    private fun dismissClick(v: View?) {
        _inputListener?.invoke(0, "", "")
    }

    private fun consumeClick(v: View?) {

    }

    private fun confirmReplace() {
        emitReplaceInput()
    }

    private fun initView() {
        // The empty handler still makes the root clickable, so taps on the panel background stop
        // here.
        viewBind.root.setOnClickListener {
            consumeClick(it)
        }
        viewBind.submitBtn.setOnClickListener {
            submitClick(it)
        }
        viewBind.dismissIv.setOnClickListener {
            dismissClick(it)
        }
    }

    constructor(context: Context) : this(
        context,
        null
    )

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

    fun showClose() {
        viewBind.dismissIv.visible()
        initView()
    }

}
