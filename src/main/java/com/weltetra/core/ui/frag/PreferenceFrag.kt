/*
 * Shows a switch bound to AIGC.hasAiMark. Turning it on sets the flag at once, while turning it
 * off opens a confirmation alert that clears the flag only through its last callback.
 */
package com.weltetra.core.ui.frag

import com.weltetra.core.AIGC
import com.weltetra.core.Router
import com.weltetra.core.databinding.FragPreferenceBinding
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.widget.WActionBar

@Router(event = "AI设置", path = "")
class PreferenceFrag : BaseFragment<FragPreferenceBinding>() {
    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        // Set before the listener is attached, so loading the stored value does not run the
        // listener.
        viewBind.aiSwitch.isChecked = AIGC.hasAiMark
        viewBind.aiSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AIGC.hasAiMark = true
            } else {
                Alert.show(mContext,
                    "去除 AIGC 水印提示",
                    "包含 AI 生成/合成内容时，关闭后，保存的内容将不展示 AIGC 水印!",
                    {
                        it.dismissOnBackPressed(false)
                        it.dismissOnTouchOutside(false)
                        it.autoDismiss(false)
                    }, { _, binding ->
                        binding.cancel.text = "取消"
                        binding.confirm.text = "同意"
                    }, {
                        // Putting the switch back on re-enters the listener with isChecked true,
                        // which sets the flag to true again.
                        viewBind.aiSwitch.isChecked = true
                    }, {
                        AIGC.hasAiMark = false
                    })
            }
        }
    }
}
