/*
 * SMS-code login screen. sendCode disables the tapped view and requests a code; on failure the
 * view is re-enabled, and on success a 60-second countdown from WSUtils.interval runs, with its
 * Disposable kept so onDestroy can stop it along with LoginUtils.cancelLogin. The login button
 * passes the agreement checkbox state and doSmsLogin to blockAgreement. doSmsLogin checks both
 * inputs and calls LoginUtils.smsLogin, whose state codes drive the lazily built loading popup and
 * the messages in handleLoginResult.
 */
package com.weltetra.gaizimao.ui.frags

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
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.databinding.ScrSmsBinding
import com.weltetra.network.NetworkClient
import com.weltetra.network.ResponseWrapper
import com.weltetra.network.get
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import io.reactivex.rxjava3.disposables.Disposable

@Router(path = "", event = "短信登录")
class SmsScreenFragment : BaseFragment<ScrSmsBinding>() {
    /**
     * Holds the running countdown. It is replaced on each successful send and disposed in
     * onDestroy.
     */
    private var disposable: Disposable? = null

    private val load: LoadingPopupView by lazy { createLoadingPopup() }

    override fun initView() {
        super.initView()
        with(WSClient) { viewBind.policyTv.policy() }
    }

    private fun createLoadingPopup() = mContext.load("登录中...")

    override fun clickIds() = intArrayOf(
        R.id.loginBtn,
        R.id.sendCodeTv,
    )

    /**
     * Stopping the countdown and cancelling any pending login here ends work started by this
     * screen when it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        LoginUtils.cancelLogin()
    }

    @OnClick
    private fun onClick(view: View) {
        when (view.id) {
            R.id.loginBtn -> requestSmsLogin()
            R.id.sendCodeTv -> sendCode(view)
        }
    }

    private fun onSendCodeError(view: View, wrapper: ResponseWrapper) {
        // Re-enables the view that sendCode disabled, so the user can retry right away.
        view.isEnabled = true
        error(wrapper.message)
    }

    private fun onSendCodeSuccess(view: View, s: String) {
        // The text turns grey during the countdown; the accent colour is restored when it
        // finishes.
        viewBind.sendCodeTv.setTextColor(0xFF999999.toInt())
        // Until finished, the text shows the remaining seconds, for example 42 gives "重新获取42s".
        // The view stays disabled the whole time and is re-enabled only on the finished tick.
        disposable = WSUtils.interval(60) { finished, seconds ->
            if (finished) {
                viewBind.sendCodeTv.setTextColor(mContext.getColor(R.color.colorAccent))
                viewBind.sendCodeTv.text = "获取验证码"
                view.isEnabled = true
            } else {
                viewBind.sendCodeTv.text = "重新获取${seconds}s"
            }
        }
    }

    private fun sendCode(view: View) {
        val phone = viewBind.phoneEt.text.toString()
        if (StringUtils.isEmpty(phone)) {
            tip("请输入手机号~")
        } else {
            // Disabled before the request is sent, so repeated taps cannot send more codes while
            // the request is pending.
            view.isEnabled = false
            NetworkClient.api().sendCode(phone).get<String>(
                this,
                error = { onSendCodeError(view, it) },
                success = { onSendCodeSuccess(view, it) }
            )
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * msg is not used. Each outcome except LOGIN_START and LOGIN_SUCCESS dismisses the popup;
     * success leaves it showing and finishes the activity.
     */
    private fun handleLoginResult(code: Int, msg: String) {
        when (code) {
            LoginUtils.LoginState.LOGIN_START -> {
                load.show()
            }
            LoginUtils.LoginState.LOGIN_SUCCESS -> {
                success("登录成功~")
                // The activity is finished on the UI thread 1000 ms after the success message.
                ThreadUtils.runOnUiThreadDelayed(::finishActivity, 1000)
            }
            LoginUtils.LoginState.LOGIN_FAIL -> {
                load.dismiss()
                error("登录失败~")
            }
            LoginUtils.LoginState.LOGIN_CANCEL -> {
                load.dismiss()
                ToastUtils.showShort("取消登录~")
            }
            LoginUtils.LoginState.LOGIN_AUTH_FAIL -> {
                load.dismiss()
                error("授权失败~")
            }
            LoginUtils.LoginState.LOGIN_END -> {
                load.dismiss()
            }
        }
    }

    private fun onLoginResult(code: Int, msg: String) {
        handleLoginResult(code, msg)
    }

    private fun doSmsLogin() {
        // The checkbox is set to checked before the inputs are validated, so it stays checked even
        // if validation fails.
        viewBind.agreeCheckBox.isChecked = true
        val phone = viewBind.phoneEt.text.toString()
        if (StringUtils.isEmpty(phone)) {
            tip("请输入手机号~")
        } else {
            val smsCode = viewBind.codeEt.text.toString()
            if (StringUtils.isEmpty(smsCode)) {
                tip("请输入验证码~")
            } else {
                LoginUtils.smsLogin(
                    phone,
                    smsCode,
                    { code, msg -> onLoginResult(code, msg.orEmpty()) }
                )
            }
        }
    }

    private fun requestSmsLogin() {
        // The current checkbox state and doSmsLogin are handed to blockAgreement; login starts
        // only through that call.
        blockAgreement(
            mContext,
            viewBind.agreeCheckBox.isChecked
        ) { doSmsLogin() }
    }
}
