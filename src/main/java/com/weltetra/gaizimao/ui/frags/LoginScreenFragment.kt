/*
 * Login screen offering WeChat, SMS and one-key login. `initData` asks `NetworkClient.loginType`
 * which buttons to show, and `onClick` dispatches each button to its flow. The WeChat and one-key
 * flows report state codes through callbacks that all end in `handleLoginResult`. That method
 * shows and dismisses one shared loading popup and closes the host activity a second after
 * success. A successful `Bus.LoginEvent` also closes the activity, and `onDestroy` cancels any
 * login still running through `LoginUtils`.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import com.weltetra.core.Bus
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.Router
import com.weltetra.core.WSClient.policy
import com.weltetra.core.WSUtils
import com.weltetra.core.blockAgreement
import com.weltetra.core.error
import com.weltetra.core.load
import com.weltetra.core.show
import com.weltetra.core.success
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ScrLoginBinding
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

/**
 * 登录界面Fragment
 * 提供微信登录、短信登录、一键登录功能
 */
@Router(event = "登录", path = "")
class LoginScreenFragment : BaseFragment<ScrLoginBinding>() {

    /**
     * Built only when WeChat login is first started.
     */
    private val wxApi by lazy {
        WSUtils.createWXApi(mContext)
    }

    private var disposable: Disposable? = null

    /**
     * One popup is shared by every result code: `LOGIN_START` shows it and each other handled code
     * dismisses it.
     */
    private val loadingPopup by lazy {
        mContext.load("登录中...")
    }

    // 获取点击事件ID数组
    override fun clickIds() = intArrayOf(
        R.id.smsLoginBtn, R.id.wechatLoginLayout, R.id.oneKeyLoginBtn
    )

    override fun isEvent() = true

    // 初始化数据，获取登录类型配置
    override fun initData() {
        super.initData()
        // The first and fourth callback values are ignored, and the SMS button is shown whatever
        // the configuration says.
        NetworkClient.loginType { _, oneKeyLogin, wechatLogin, _ ->
            viewBind.run {
                wechatLoginLayout.show(wechatLogin)
                oneKeyLoginBtn.show(oneKeyLogin)
                smsLoginBtn.show(true)
            }
        }
    }

    // 初始化视图，设置状态栏样式和隐私政策
    override fun initView() {
        super.initView()
        // Passing false to `setStatusBarLightMode` selects light-coloured status bar icons.
        activity?.let { BarUtils.setStatusBarLightMode(it, false) }
        viewBind.policyTv.policy()
    }


    // 点击事件处理
    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.wechatLoginLayout -> {
                // WeChat login goes through `blockAgreement` with the current agreement checkbox
                // state, and `startWxLogin` is the action passed to it.
                blockAgreement(
                    mContext,
                    viewBind.agreeCheckBox.isChecked
                ) { startWxLogin() }
            }

            R.id.smsLoginBtn -> RouteNavigator.navigateTo(RouteNavigator.SMS)
            // The one-key flow is started with the "ali_login" key, and a null message is turned
            // into an empty string before handling.
            R.id.oneKeyLoginBtn -> LoginUtils.doOneKey2(requireActivity(), "ali_login") { code, msg ->
                onOneKeyLoginResult(code, msg.orEmpty())
            }
        }
    }

    /**
     * 开始微信登录
     */
    private fun startWxLogin() {
        // The checkbox is ticked once the WeChat flow is allowed to start, so the screen shows the
        // agreement as accepted.
        viewBind.agreeCheckBox.isChecked = true
        LoginUtils.doWxLogin(wxApi) { code, msg ->
            onWxLoginResult(code, msg.orEmpty())
        }
    }

    /**
     * Both login flows share `handleLoginResult`, so a new result code needs handling in one place
     * only.
     */
    private fun onWxLoginResult(code: Int, msg: String) {
        handleLoginResult(code, msg)
    }

    private fun onOneKeyLoginResult(code: Int, s: String) {
        handleLoginResult(code, s)
    }

    /**
     * 处理登录结果
     * @param code 结果码
     * @param msg 提示信息（未使用）
     */
    private fun handleLoginResult(code: Int, msg: String) {
        // Codes not listed here leave the popup and the screen unchanged.
        when (code) {
            LoginUtils.LoginState.LOGIN_START -> loadingPopup.show()
            LoginUtils.LoginState.LOGIN_CANCEL -> {
                loadingPopup.dismiss()
                ToastUtils.showShort("取消登录~")
            }

            LoginUtils.LoginState.LOGIN_SUCCESS -> {
                loadingPopup.dismiss()
                success("登录成功~")
                // The 1000 ms delay leaves the success message on screen before the activity
                // closes. `finishActivity` does nothing if the fragment is already detached.
                ThreadUtils.runOnUiThreadDelayed({ finishActivity() }, 1000)
            }

            LoginUtils.LoginState.LOGIN_AUTH_FAIL -> {
                loadingPopup.dismiss()
                error("授权失败~")
            }

            LoginUtils.LoginState.LOGIN_FAIL -> {
                loadingPopup.dismiss()
                error("登录失败~")
            }

            LoginUtils.LoginState.LOGIN_END -> loadingPopup.dismiss()
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // A login left in progress is cancelled through `LoginUtils` when the fragment goes away.
        LoginUtils.cancelLogin()
    }

    /**
     * 登录事件处理
     * @param event 登录事件对象，包含登录状态
     */
    @Subscribe
    fun onEvent(event: Bus.LoginEvent) {
        // Only successful events close the screen; failed ones are ignored here.
        if (event.success) {
            activity?.finish()
        }
    }
}
