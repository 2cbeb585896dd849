/*
 * Login screen offering SMS, WeChat and one-key sign-in. The WeChat and one-key callbacks both
 * funnel into handleLoginResult, which drives the shared loading popup and the toasts, and closes
 * the host activity on success. Which of the WeChat and one-key buttons appear comes from
 * NetworkClient.loginType. A successful Bus.LoginEvent also closes the activity, and onDestroy
 * cancels any login still in progress.
 */
package com.weltetra.superps.ui.frags

import android.view.View
import com.weltetra.core.Bus
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.core.blockAgreement
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.show
import com.weltetra.core.success
import com.weltetra.core.ui.BaseFragment
import com.weltetra.network.NetworkClient
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragLoginBinding
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

@Router(event = "登录", path = "")
class LoginFrag : BaseFragment<FragLoginBinding>() {

    private var disposable: Disposable? = null
    /**
     * Created on the first WeChat login attempt and reused after that.
     */
    private val wxApi by lazy { createWxApi() }
    /**
     * One popup is shared by all login results: code 0 shows it, and codes 2, 3, 4 and 6 dismiss
     * it.
     */
    private val load by lazy { createLoadingPopup() }

    // Result codes: 0 started, 1 success, 2 failed, 3 cancelled, 4 authorization failed, 6 closed
    private fun handleLoginResult(code: Int, msg: String) {
        // Codes not listed here, such as 5, are ignored.
        when (code) {
            0 -> {
                load.show()
            }

            1 -> {
                success("登录成功~")
                // The one-second delay lets the success message be seen before the activity
                // closes; if the fragment has been detached by then, activity is null and nothing
                // happens.
                ThreadUtils.runOnUiThreadDelayed({
                    finishActivity()
                }, 1000)
            }

            2 -> {
                load.dismiss()
                error("登录失败~")
            }

            3 -> {
                load.dismiss()
                ToastUtils.showShort("取消登录~")
            }

            4 -> {
                load.dismiss()
                error("授权失败~")
            }

            6 -> {
                load.dismiss()
            }
        }
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.sms -> Nav.navigate(9)
            // WeChat login runs through blockAgreement with the checkbox state, and only its
            // callback starts the login.
            R.id.wechat -> blockAgreement(mContext, viewBind.agree.isChecked) { agreeAndLoginWithWechat() }
            R.id.onekey -> LoginUtils.doOneKey(requireActivity(), ::onOneKeyLoginResult)
        }
    }

    /**
     * Only the WeChat and one-key buttons follow the server flags; the SMS button is always shown
     * and type is not read.
     */
    private fun applyLoginOptions(type: String, showOneKey: Boolean, showWechat: Boolean, showSms: Boolean) {
        viewBind.wechat.show(showWechat)
        viewBind.onekey.show(showOneKey)
        viewBind.sms.show(true)
    }

    private fun agreeAndLoginWithWechat() {
        // Ticks the agreement box so it matches the agreement the user has just accepted.
        viewBind.agree.isChecked = true
        LoginUtils.doWxLogin(wxApi, ::onWxLoginResult)
    }

    private fun onWxLoginResult(code: Int, msg: String) {
        handleLoginResult(code, msg)
    }

    private fun onOneKeyLoginResult(code: Int, msg: String) {
        handleLoginResult(code, msg)
    }

    private fun finishActivity() {
        activity?.finish()
    }

    override fun clickIds() = intArrayOf(R.id.sms, R.id.wechat, R.id.onekey)
    override fun isEvent() = true

    override fun initData() {
        super.initData()
        NetworkClient.loginType { type, showOneKey, showWechat, showSms ->
            applyLoginOptions(type, showOneKey, showWechat, showSms)
        }
    }

    override fun initView() {
        super.initView()
        activity?.run { BarUtils.setStatusBarLightMode(this, false) }
        with(WSClient) { viewBind.policy.policy() }
    }

    private fun createWxApi() = WSUtils.createWXApi(mContext)
    private fun createLoadingPopup() = mContext.load("登录中...")

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // Ends any WeChat or one-key flow still running when the screen goes away.
        LoginUtils.cancelLogin()
    }

    @Subscribe
    fun onEvent(event: Bus.LoginEvent) {
        // A failed login event is ignored here; failure feedback comes from handleLoginResult.
        if (event.success)
            activity?.finish()
    }
}
