/*
 * Phone-number and SMS-code login screen: the send button asks the server for a code and then runs
 * a countdown, and the submit button passes the agreement checkbox state and submitLogin to
 * blockAgreement. submitLogin checks the inputs and hands phone and code to LoginUtils.smsLogin.
 * Login progress comes back as integer codes to handleLoginResult, which drives the shared loading
 * popup and closes the activity after success. onDestroy ends both the countdown subscription and
 * any pending login, so neither outlives the fragment.
 */
package com.weltetra.superps.ui.frags

import android.view.View
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.core.blockAgreement
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.success
import com.weltetra.core.tip
import com.weltetra.core.ui.BaseFragment
import com.weltetra.network.NetworkClient
import com.weltetra.network.get
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragSmsBinding
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import io.reactivex.rxjava3.disposables.Disposable

@Router(event = "短信登录", path = "")
class SmsFrag : BaseFragment<FragSmsBinding>() {
    /**
     * Built lazily from mContext on first access, then reused by every handleLoginResult call that
     * shows or dismisses it.
     */
    private val load: LoadingPopupView by lazy {
        mContext.load("登录中...")
    }
    /**
     * Holds the countdown subscription started in countSend so onDestroy can stop it.
     */
    private var disposable: Disposable? = null
    override fun clickIds() = intArrayOf(R.id.submit, R.id.send)

    override fun initView() {
        super.initView()
        with(WSClient) { viewBind.policy.policy() }
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.send -> {
                val phone = viewBind.phone.text.toString()
                if (StringUtils.isEmpty(phone)) {
                    tip("请输入手机号~")
                    return
                }
                // Stays disabled until the request fails or the countdown finishes, so a second
                // code cannot be requested while one is pending or counting down.
                v.isEnabled = false
                NetworkClient
                    .api()
                    .sendCode(phone)
                    .get(this, err = {
                        v.isEnabled = true
                        it.message.error()
                    }, success = { countSend(v, it) })
            }
            R.id.submit -> {
                blockAgreement(mContext, viewBind.agree.isChecked) { submitLogin() }
            }
        }
    }

    private fun countSend(v: View, content: String) {
        // Greys the button for the countdown; the finished branch below restores the accent color
        // and the original label.
        viewBind.send.setTextColor(0xFF999999.toInt())
        // Counts down 60 seconds before the code can be requested again
        disposable = WSUtils.interval(60) { finished, num ->
            if (finished) {
                viewBind.send.setTextColor(mContext.getColor(R.color.colorAccent))
                viewBind.send.text = "获取验证码"
                v.isEnabled = true
            } else {
                viewBind.send.text = "重新获取${num}s"
            }
        }
    }

    private fun submitLogin() {
        // Ticks the agreement box before validating, so it stays ticked even when the phone or
        // code check below returns early.
        viewBind.agree.isChecked = true
        val phone = viewBind.phone.text.toString()
        if (StringUtils.isEmpty(phone)) {
            tip("请输入手机号~")
            return
        }
        val code = viewBind.code.text.toString()
        if (StringUtils.isEmpty(code)) {
            tip("请输入验证码~")
            return
        }
        LoginUtils.smsLogin(phone, code, callback = ::handleLoginResult)
    }

    /**
     * Only codes 0, 1, 2, 3, 4 and 6 are handled, and any other value changes nothing. Code 1 does
     * not dismiss the popup; it shows the success message and finishes the activity about one
     * second later.
     */
    private fun handleLoginResult(code: Int, msg: String) {
        when (code) {
            0 -> {
                load.show()
            }
            1 -> {
                "登录成功~".success()
                ThreadUtils.runOnUiThreadDelayed({ finishActivity() }, 1000)
            }
            2 -> {
                load.dismiss()
                "登录失败~".error()
            }
            3 -> {
                load.dismiss()
                ToastUtils.showShort("取消登录~")
            }
            4 -> {
                load.dismiss()
                "授权失败~".error()
            }
            6 -> {
                load.dismiss()
            }
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callback no longer writes to the views of a destroyed
        // fragment.
        disposable?.dispose()
        LoginUtils.cancelLogin()
    }
}
