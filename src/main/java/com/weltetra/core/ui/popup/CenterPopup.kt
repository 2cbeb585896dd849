/*
 * Shows a caller-supplied view centered in an XPopup center popup. The companion's build
 * configures an XPopup.Builder through builderListener and registers the popup with asCustom. show
 * repeats those steps and displays the popup without returning it.
 */
package com.weltetra.core.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class CenterPopup(
    context: Context,
    private val view: View,
    private val _popupListener: (CenterPopup, View) -> Unit
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate, giving the caller the popup and its view.
        _popupListener(this@CenterPopup, view)
    }

    override fun addInnerContent() {
        // Assigns CenterPopupView's contentView before the view is added to centerPopupContainer.
        contentView = view
        // Existing layout params must be FrameLayout.LayoutParams, or this cast throws. Null
        // params fall back to full width and wrapped height.
        var params = contentView.layoutParams as FrameLayout.LayoutParams?
        if (params == null) {
            //2、设置组件参数一般都是用LayoutParams
            params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        //2、设置组件的对齐方式：父布局是水平垂直居中，那么子布局也水平垂直居中
        params.gravity = Gravity.CENTER
        //3、设置layoutParams给组件
        centerPopupContainer.addView(contentView, params)
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    companion object {
        /**
         * Returns the popup typed as CenterPopupView; it is not yet shown.
         */
        fun build(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (CenterPopup, View) -> Unit
        ): CenterPopupView {

            val builder = XPopup.Builder(context)
            builderListener?.invoke(builder)

            val popup = CenterPopup(context, view, popupListener)
            builder.asCustom(popup)
            return popup
        }

        fun show(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (CenterPopup, View) -> Unit
        ) {
            val builder = XPopup.Builder(context)
            builderListener?.invoke(builder)

            val popup = CenterPopup(context, view, popupListener)
            builder.asCustom(popup).show()
        }
    }
}
