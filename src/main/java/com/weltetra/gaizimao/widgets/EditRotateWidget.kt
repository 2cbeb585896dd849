/*
 * A rotate toolbar whose four buttons each report to one (Int, Int) callback: code 0 with a signed
 * step (90 for right, -90 for left), 1 to confirm and -1 to dismiss, with 0 as the second value
 * for the last two. Nothing is shown or wired until setListener runs, because that call stores the
 * callback and then adds the inflated layout with its click listeners.
 */
package com.weltetra.gaizimao.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weltetra.gaizimao.databinding.VwEditRotateBinding
import java.lang.reflect.Method

class EditRotateWidget : FrameLayout {

    // Inflates the binding through its generated static inflate(LayoutInflater) method
    private val viewBind: VwEditRotateBinding = run {
        val inflateMethod: Method =
            VwEditRotateBinding::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
        inflateMethod.invoke(null, LayoutInflater.from(context)) as VwEditRotateBinding
    }
    private var _listener: ((Int, Int) -> Unit)? = null

    private fun rotateRightClick(v: View) {
        // The widget keeps no angle, so the receiver must add up the steps; for example, right,
        // right, left gives 90 + 90 - 90 = 90 degrees.
        _listener?.invoke(0, 90)
    }

    private fun confirmClick(v: View) {
        _listener?.invoke(1, 0)
    }

    private fun rotateLeftClick(v: View) {
        _listener?.invoke(0, -90)
    }

    private fun dismissClick(v: View) {
        _listener?.invoke(-1, 0)
    }

    private fun initView() {
        addView(viewBind.root)
        viewBind.dismissIv.setOnClickListener {
            dismissClick(it)
        }
        viewBind.confirmIv.setOnClickListener {
            confirmClick(it)
        }
        viewBind.rotateLeftIv.setOnClickListener {
            rotateLeftClick(it)
        }
        viewBind.rotateRightIv.setOnClickListener {
            rotateRightClick(it)
        }
    }

    fun setListener(listener: (Int, Int) -> Unit) {
        _listener = listener
        initView()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
