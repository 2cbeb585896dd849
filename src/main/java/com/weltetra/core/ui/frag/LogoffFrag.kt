/*
 * Account deletion screen. initView renders the styled warning text and wires the submit button to
 * a confirmation Alert. On confirm, a coroutine shows the loading popup and calls the logoff API.
 * On success it calls logout on NetConfig and finishes the activity; otherwise it shows the server
 * or exception message. The popup is dismissed on both paths.
 */
package com.weltetra.core.ui.frag

import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.Router
import com.weltetra.core.databinding.FragLogoffBinding
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.widget.WActionBar
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.launch

@Router(event = "注销账户", path = "")
class LogoffFrag : BaseFragment<FragLogoffBinding>() {

    /**
     * Created from mContext the first time it is shown, then reused for later attempts.
     */
    private val load: LoadingPopupView by lazy {
        mContext.load()
    }

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        // Each setFontSize, setBold and setForegroundColor call styles only the text appended just
        // before it, so only the two numbered headings are large, bold and dark.
        SpanUtils.with(viewBind.text)
            .append("1、无法登录\n")
            .setFontSize(16, true).setBold()
            .setForegroundColor(Color.parseColor("#1D2124"))
            .appendLine()
            .append("一旦注销，您将无法使用该账号登录\n")
            .appendLine()
            .appendLine()
            .append("2、信息抹除，无法恢复\n")
            .setFontSize(16, true).setBold()
            .setForegroundColor(Color.parseColor("#1D2124"))
            .appendLine()
            .append("注销后将永久抹除相关的所有信息，包括于会员权益个人资料等。")
            .append("")
            .create()

        viewBind.submit.setOnClickListener {
            Alert.show(
                mContext,
                "提示",
                messages = "注销账户后账户将不可用，确定注销账户吗？",
                popupListener = { _, binding ->
                    binding.title.visibility = View.GONE
                }) {
                // lifecycleScope cancels the request if the fragment's lifecycle is destroyed
                // first.
                lifecycleScope.launch {
                    try {
                        this@LogoffFrag.load.show()
                        // 发起网络请求
                        val response = NetworkClient.api()
                            .logoff()

                        // Dismissed before checking the result so it closes on both outcomes; the
                        // catch block dismisses again for exceptions thrown before this line.
                        this@LogoffFrag.load.dismiss()

                        // 检查响应状态
                        if (response.success) {
                            // If NetConfig.instance or activity is null, that step is skipped.
                            NetConfig.instance?.logout()
                            this@LogoffFrag.activity?.finish()
                        } else {
                            error(response.message)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this@LogoffFrag.load.dismiss()
                        // Uses a fixed fallback text when the exception carries no message.
                        error(e.message ?: "网络请求失败~")
                    }
                }
            }
        }

        // Optional hook; when it is null the button keeps its default style.
        CommonAct.commonButtonStyle?.invoke(viewBind.submit, -7)
    }
}
