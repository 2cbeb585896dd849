/*
 * Shows a caller-supplied view in an XPopup partial-shadow popup anchored to atView. build sets
 * the anchor, lets builderListener adjust the builder and registers the popup with asCustom. show
 * also displays the popup and returns it, so the caller keeps a handle.
 */
package com.weltetra.core.ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView

class PartPopup(
    context: Context,
    private val view: View,
    private val _popupListener: (PartPopup, View) -> Unit
) : PartShadowPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Runs after the popup's own setup, passing the popup and its view.
        _popupListener(this@PartPopup, view)
    }

    override fun addInnerContent() {
        // The view must have no existing parent. Without layout params it fills the width and
        // wraps its height.
        attachPopupContainer.addView(
            view,
            view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

    }

    companion object {
        fun build(
            context: Context,
            view: View,
            atView: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (PartPopup, View) -> Unit
        ): PartPopup {

            // The anchor is set before builderListener runs, so the listener can still change it.
            val builder = XPopup.Builder(context).atView(atView)
            builderListener?.invoke(builder)

            val popup = PartPopup(context, view, popupListener)
            builder.asCustom(popup)
            return popup
        }

        fun show(
            context: Context,
            view: View,
            atView: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (PartPopup, View) -> Unit
        ): PartPopup {
            val popup = build(context, view, atView, builderListener, popupListener)
            popup.show()
            return popup
        }
    }
}
