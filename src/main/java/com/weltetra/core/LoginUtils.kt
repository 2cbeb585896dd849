/*
 * Runs the app's sign-in flows (WeChat authorization, SMS code and carrier one-key login) and
 * reports progress to a caller's listener as LoginState codes. Every successful server reply goes
 * to handleLogin. It parses the JSON into UserInfo, stores the customer id and user data, runs the
 * pending loginCallback once and posts a login event. WeChat login happens in two steps: doWxLogin
 * stores weiChatCodeListener and sends the request, and wxCodeHandle must later be given the SDK
 * response. The app must set toLogin and onKeyLogin, or showLogin and doOneKey do nothing.
 */
package com.weltetra.core

import android.app.Activity
import com.weltetra.network.JUtils
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.weltetra.network.get
import com.blankj.utilcode.util.StringUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus

/**
 * 功能： 登录类
 */
object LoginUtils {
	//登录过程相关数据
	var toLogin: (() -> Unit)? = null
	/**
	 * Pending action from showLogin. handleLogin runs it at most once and clears it, and
	 * cancelLogin drops it.
	 */
	var loginCallback: (() -> Unit)? = null
	/**
	 * Set by doWxLogin and called from wxCodeHandle with the SDK errCode and auth code. It stays
	 * set after use.
	 */
	var weiChatCodeListener: ((Int, String) -> Unit)? = null
	/**
	 * Provides the one-key login page. While it is null, doOneKey and doOneKey2 never call their
	 * listener.
	 */
	var onKeyLogin: OnKeyLogin? = null
	var toVip: ((Int) -> Unit)? = null


	/**
	 * Shape of the login JSON parsed in handleLogin. Only customerId is checked before the value
	 * is stored.
	 */
	data class UserInfo(val customerId: String, val customerVipEndTime: String, val customerVipShow: String, val customerVipStatus: Boolean,
	                    val headimgurl: String?, val nickname: String,
	                    var score: Int = 0, var mobile: String? = null, var customerScore: String)


	/**
	 * The result only says whether the SDK accepted the request. The authorization outcome arrives
	 * later through wxCodeHandle.
	 */
	fun wxLogin(api: IWXAPI): Boolean {
		val req = SendAuth.Req()
		req.scope = "snsapi_userinfo"
		req.state = "wechat_sdk_demo_test"
		return api.sendReq(req)
	}

	fun cancelLogin() {
		loginCallback = null;
	}

	/**
	 * 登录入口
	 *
	 * @param loginCallback 登录后的回调
	 */
	fun showLogin(loginCallback: () -> Unit) {
		this.loginCallback = loginCallback
		// When the user is already logged in, the callback runs at once and is cleared. Otherwise
		// it waits for handleLogin.
		if (NetConfig.instance?.isLogin() == true) {
			loginCallback()
			this.loginCallback = null;
		} else {
			toLogin?.invoke()
		}
	}

	/**
	 * 微信登录入口
	 * @param loginListener callback
	 */
	fun doWxLogin(api: IWXAPI, loginListener: (Int, String?) -> Unit) {
		// From the SDK, 0 means success and -2 means the user cancelled. Any other code, or a
		// success with an empty auth code, reports LOGIN_AUTH_FAIL.
		weiChatCodeListener = { code, authCode ->
			when (code) {
				0 -> //成功
					if (!StringUtils.isEmpty(authCode)) {
						NetworkClient.api().wechatLogin(authCode).get<String>(success = {
							handleLogin(it, loginListener)
						}, error = {
							loginListener(LoginState.LOGIN_FAIL, it.message)
						}, end = {
							loginListener(LoginState.LOGIN_END, null)
						})
					} else {
						loginListener(LoginState.LOGIN_AUTH_FAIL, null)
					}

				-2 ->  //取消
					loginListener(LoginState.LOGIN_CANCEL, null)
				else -> //失败
					loginListener(LoginState.LOGIN_AUTH_FAIL, null)

			}

		}
		val sent = wxLogin(api)
		// START is reported even when sending failed, so a refused request yields START, AUTH_FAIL
		// and END in that order.
		loginListener(LoginState.LOGIN_START, null)
		if (!sent) {
			loginListener(LoginState.LOGIN_AUTH_FAIL, null)
			loginListener(LoginState.LOGIN_END, null)
		}
	}

	/**
	 * 短信登录
	 */
	fun smsLogin(phone: String, code: String, loginListener: (Int, String?) -> Unit) {
		loginListener(LoginState.LOGIN_START, null)
		NetworkClient.api().loginBySms(phone, code).get<String>(success = {
			handleLogin(it, loginListener)
		}, error = {
			loginListener(LoginState.LOGIN_FAIL, it.message)
		}, end = {
			loginListener(LoginState.LOGIN_END, null)
		})
	}

	/**
	 * 一键登录
	 * 调用前启动一键登录服务
	 * @param loginListener 登录监听 参1:状态 参2:错误提示
	 */
	fun doOneKey(activity: Activity, loginListener: (Int, String?) -> Unit) {
		// BACK calls nothing, so leaving the one-key page gives the listener no START or END.
		onKeyLogin?.showOneKeyLogin(activity) { s, token, carrier ->
			when (s) {
				OnKeyLogin.OnKeyState.INITERROR,
				OnKeyLogin.OnKeyState.ERROR -> loginListener(LoginState.LOGIN_AUTH_FAIL, "获取手机号失败~")
				OnKeyLogin.OnKeyState.BACK -> {

				}
				OnKeyLogin.OnKeyState.SUCCESS -> oneKey(token, carrier, loginListener)
			}

		}

	}

	/**
	 * 一键登录
	 * 调用前启动一键登录服务
	 * @param loginListener 登录监听 参1:状态 参2:错误提示
	 * @param supplier 供应商
	 */
	fun doOneKey2(activity: Activity, supplier: String, loginListener: (Int, String?) -> Unit) {
		onKeyLogin?.showOneKeyLogin(activity) { s, token, carrier ->
			when (s) {
				OnKeyLogin.OnKeyState.INITERROR,
				OnKeyLogin.OnKeyState.ERROR -> loginListener(LoginState.LOGIN_AUTH_FAIL, "获取手机号失败~")
				OnKeyLogin.OnKeyState.BACK -> {

				}
				OnKeyLogin.OnKeyState.SUCCESS -> oneKey2(token, carrier,supplier, loginListener)
			}

		}

	}

	fun oneKey(token: String?, carrier: String?, loginListener: (Int, String?) -> Unit) {
		loginListener(LoginState.LOGIN_START, null)
		// A missing token or carrier reports START then FAIL, with no END.
		if (token.isNullOrEmpty() || carrier.isNullOrEmpty()) {
			loginListener(LoginState.LOGIN_FAIL, "获取token失败~")
			return
		}
		NetworkClient.api().onKeyLogin(token, carrier).get<String>(success = {
			handleLogin(it, loginListener)
		}, error = {
			loginListener(LoginState.LOGIN_FAIL, it.message)
		}, end = {
			loginListener(LoginState.LOGIN_END, null)
		})
	}

	/**
	 * supplier: tencent_login 腾讯一键登录, ali_login 阿里一键登录
	 */
	fun oneKey2(token: String?, carrier: String?,supplier:String = "tencent_login", loginListener: (Int, String?) -> Unit) {
		loginListener(LoginState.LOGIN_START, null)
		// Ali login needs only a token. Tencent and any other supplier value need both token and
		// carrier. An absent carrier is sent as an empty string.
		if(supplier == "tencent_login"){
			if (token.isNullOrEmpty() || carrier.isNullOrEmpty()) {
				loginListener(LoginState.LOGIN_FAIL, "获取token失败~")
				return
			}
		}else if(supplier == "ali_login"){
			if (token.isNullOrEmpty() ) {
				loginListener(LoginState.LOGIN_FAIL, "获取token失败~")
				return
			}

		}else{
			if (token.isNullOrEmpty() || carrier.isNullOrEmpty()) {
				loginListener(LoginState.LOGIN_FAIL, "获取token失败~")
				return
			}
		}

		NetworkClient.api().onKeyLogin(token, carrier.orEmpty(),supplier).get<String>(success = {
			handleLogin(it, loginListener)
		}, error = {
			loginListener(LoginState.LOGIN_FAIL, it.message)
		}, end = {
			loginListener(LoginState.LOGIN_END, null)
		})
	}

	//拿到微信登录code
	fun wxCodeHandle(resp: BaseResp?) {
		// A null response or one that is not an auth response is ignored.
		resp?.let {
			if (it is SendAuth.Resp) {
				weiChatCodeListener?.invoke(it.errCode, it.code)
			}
		}
	}

	private fun handleLogin(data: String, loginListener: ((Int, String?) -> Unit)? = null) {
		val parse = JUtils.parse<UserInfo>(data)
		// A reply without a customer id reports LOGIN_END with a message, and nothing is stored.
		// The request's end hook then reports END again.
		if (StringUtils.isEmpty(parse?.customerId)) {
			loginListener?.invoke(LoginState.LOGIN_END, "未获取到登录信息~")
			return
		}
		NetConfig.instance?.userId = parse?.customerId ?: ""
		userData.value = parse
		WSClient.updateUserInfo({
			// also() returns the old value after the field is cleared. The callback runs only
			// once, and a new callback set during it through showLogin is kept. Both
			// updateUserInfo callbacks do the same three steps.
			loginCallback.also { loginCallback = null }?.invoke()
			EventBus.getDefault().post(Bus.LoginEvent(true))
			loginListener?.invoke(LoginState.LOGIN_SUCCESS, null)
		}, {
			loginCallback.also { loginCallback = null }?.invoke()
			EventBus.getDefault().post(Bus.LoginEvent(true))
			loginListener?.invoke(LoginState.LOGIN_SUCCESS, null)
		})
	}

	/**
	 * These are the first listener argument. Network flows report START first and END from the
	 * request's end hook, with SUCCESS, FAIL or AUTH_FAIL in between.
	 */
	annotation class LoginState {
		companion object {
			const val LOGIN_START = 0
			const val LOGIN_SUCCESS = 1
			const val LOGIN_FAIL = 2
			const val LOGIN_CANCEL = 3
			const val LOGIN_AUTH_FAIL = 4
			const val LOGIN_END = 6
		}
	}
}
