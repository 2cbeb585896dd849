/*
 * Shows a dialog where the user turns the AI mark on or off, then reports the final choice to a
 * callback once the dialog closes. The dialog binds its controls straight to the shared
 * `AIGC.hasAiMark` flag. It also binds them to the persisted "ignore_ai_alert" preference.
 * `refreshState` re-renders the visibility and the button text whenever the flag changes.
 */
package com.weltetra.core.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.weltetra.core.AIGC
import com.weltetra.core.databinding.DialogAiMarkBinding
import com.weltetra.core.show
import com.weltetra.network.MMKVUtils
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

object AiMarkAlert {

    fun show(context: Context, block: (hasAiMark: Boolean) -> Unit) {
        // The dialog is skipped only when the mark is on and the user has opted out; with
        // hasAiMark false and the preference true, the dialog still appears.
        if (AIGC.hasAiMark && MMKVUtils.bool("ignore_ai_alert", false)) {
            block(AIGC.hasAiMark)
            return
        }
        // The binding is inflated through its static `inflate` method by reflection, and only its
        // root view is passed on; `bindAiMarkPopup` binds that view again.
        val view = DialogAiMarkBinding::class.java
            .getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, LayoutInflater.from(context)) as DialogAiMarkBinding
        CenterPopup.show(
            context,
            view.root,
            {
                attachDismissCallback(block, it)
            },
            AiMarkAlert::bindAiMarkPopup
        )
    }

    private fun attachDismissCallback(
        block: (hasAiMark: Boolean) -> Unit,
        it: XPopup.Builder
    ) {
        // `block` runs on dismiss, not on submit, so it receives the flag as the switch left it.
        it.setPopupCallback(object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                block(AIGC.hasAiMark)
            }
        })
    }

    private fun bindAiMarkPopup(popup: CenterPopup, view: View) {
        val bind = DialogAiMarkBinding.bind(view)
        bind.point.text = "根据您的请求，您可选择“含AI水印(标识)”和”不含AI水印(标识)”的图片，如您选择“不含AI水印”的图片，表明您同意以下标识义务和责任:您不得利用基于${AppUtils.getAppName()} AI功能制作、发布、传播虚假信息。您在任何场景下使用、发布或传播利用基于${AppUtils.getAppName()} AI功能制作的内容时，应当符合法律法规的要求，并以显著方式标识。"
        // This local copy mirrors the stored preference, and each tap on the radio flips it and
        // writes it back.
        var checked = MMKVUtils.bool("ignore_ai_alert", false)
        bind.radio.isChecked = checked
        bind.aiSwitch.isChecked = AIGC.hasAiMark
        bind.radio.setOnClickListener {
            checked = !checked
            MMKVUtils.put("ignore_ai_alert", checked)
            bind.radio.isChecked = checked
        }
        bind.aiSwitch.setOnCheckedChangeListener { _, isChecked ->
            AIGC.hasAiMark = isChecked
            refreshState(bind)
        }
        refreshState(bind)
        // Submit only dismisses; the result reaches the caller through the dismiss callback.
        bind.submit.setOnClickListener { popup.dismiss() }
    }

    private fun refreshState(bind: DialogAiMarkBinding) {
        // With the mark on, the notice text is hidden and the opt-out controls are shown; with it
        // off, the reverse holds and the button label changes.
        bind.point.show(!AIGC.hasAiMark)
        bind.radio.show(AIGC.hasAiMark)
        bind.ignore.show(AIGC.hasAiMark)
        bind.submit.text = if (AIGC.hasAiMark) "同意并继续" else "继续"
    }
}
