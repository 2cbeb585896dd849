/*
 * Wraps a caller-supplied view in an XPopup bottom popup. build creates the builder, lets
 * builderListener adjust it and registers the popup with asCustom without showing it. show does
 * the same and then displays the popup.
 */
package com.weltetra.core.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class BottomPopup(
    context: Context,
    private val view: View,
    private val _popupListener: (BottomPopup, View) -> Unit,
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Runs after the popup's own setup and gives the caller both the popup and its view, so it
        // can wire up the view.
        _popupListener(this@BottomPopup, view)
    }

    override fun addInnerContent() {
        // The view must not already have a parent. Without its own layout params it fills the
        // width and wraps its height.
        bottomPopupContainer.addView(
            view,
            view.layoutParams
                ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        )
    }

    companion object {
        fun build(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (BottomPopup, View) -> Unit
        ): BottomPopup {
            val builder = XPopup.Builder(context)
            builderListener?.invoke(builder)
            val popup = BottomPopup(context, view, popupListener)
            builder.asCustom(popup)
            return popup
        }

        fun show(
            context: Context, view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (BottomPopup, View) -> Unit
        ) {
            build(context, view, builderListener, popupListener).show()
        }
    }
}
