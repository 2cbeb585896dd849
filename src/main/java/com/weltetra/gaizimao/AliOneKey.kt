/*
 * Wraps a one-tap phone-number login SDK behind OnKeyLogin. onKeyInit builds PhoneNumberAuthHelper
 * once from a configured secret, and preLogin runs a prefetch. showOneKeyLogin chains init,
 * prefetch, UI configuration and getLoginToken. The SDK's token events come back through a single
 * TokenResultListener into handleAuthSuccess or handleAuthFailure, which close the loading popup
 * and report through resultCallback. Callers get 1 with a token on success, -2 from the 700010,
 * 700011 and 700000 paths, -3 when prefetch fails, and -1 for other or unparseable failures. State
 * such as isInit, isPreLogin, isLoadPre and preSuccessListener lives in the inherited class and is
 * shared by all these calls.
 */
package com.weltetra.gaizimao

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.weltetra.core.OnKeyLogin
import com.weltetra.core.WSUtils
import com.weltetra.core.getDp
import com.weltetra.core.load
import com.weltetra.core.shape.ShapeDrawable
import com.weltetra.gaizimao.databinding.PageOnekeyBinding
import com.weltetra.network.Logs
import com.weltetra.network.NetConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.impl.LoadingPopupView
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import org.json.JSONObject

class AliOneKey : OnKeyLogin() {

    var authHelper: PhoneNumberAuthHelper? = null
    var tokenListener: TokenResultListener? = null
    var loadingPopup : LoadingPopupView? = null
    /**
     * Set by showOneKeyLogin on each attempt; the result handlers and the UI click listener invoke
     * whichever callback was stored last.
     */
    var resultCallback : ((code: Int, token: String?,spKey: String?) -> Unit)? = null

    val operatorType: String
        get() = ""

    /**
     * Idempotent: once isInit is set, later calls report success without rebuilding the helper or
     * the listener. A null or empty secret reports false and leaves isInit unset, so a later call
     * tries again.
     */
    override fun onKeyInit(callBack: (success: Boolean) -> Unit) {
        if (isInit) {
            callBack.invoke(true)
            return
        }
        val secret = NetConfig.instance?.oneKeySecret()

        if (secret.isNullOrEmpty()) {
            Logs.w(this, "阿里一键登录密钥为空")
            callBack.invoke(false)
            return
        }

        // One listener instance is kept so that showOneKeyLogin can reattach it after
        // handleAuthSuccess detaches it.
        tokenListener = object : TokenResultListener{
            override fun onTokenFailed(result: String?) {
                Logs.w(this@AliOneKey, "阿里一键登录onTokenFailed: $result")
                handleAuthFailure(result)
            }

            override fun onTokenSuccess(result: String?) {
                Logs.i(this@AliOneKey, "阿里一键登录onTokenSuccess")
                handleAuthSuccess(result)
            }
        }
        authHelper = PhoneNumberAuthHelper.getInstance(Utils.getApp(), tokenListener)

        authHelper?.setAuthListener(tokenListener)
        authHelper?.setAuthSDKInfo(secret)
        // SDK logging is enabled only in debug builds.
        authHelper?.reporter?.setLoggerEnable(AppUtils.isAppDebug())
        isInit = true
        callBack.invoke(true)
        Logs.i(this, "阿里一键登录初始化成功")
    }

    /**
     * Called for every success event, not just the final token. Only code 600000 produces a
     * callback; 600001 and any other code only dismiss the popup.
     */
    private fun handleAuthSuccess(result: String?) {
        loadingPopup?.dismiss()

        try {
            val tokenRet = TokenRet.fromJson(result)


            if ("600001" == tokenRet.code) {
                // 启动授权成功
                Logs.i(this@AliOneKey, "唤起授权页成功")
            } else if ("600000" == tokenRet.code) {
                // 获取 token 成功
                Logs.i(this@AliOneKey, "获取token成功")
                // The page is closed and the popup reference dropped before the caller is told, so
                // a showOneKeyLogin started from inside the callback creates a fresh popup. The
                // listener is then detached, so later events from this helper are ignored until
                // showOneKeyLogin reattaches it.
                authHelper?.quitLoginPage()
                loadingPopup = null

                resultCallback?.invoke(1, tokenRet.token,operatorType)
                // 取消监听
                authHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            // A malformed result string still reaches the caller, as -1 with no token.
            Logs.w(this@AliOneKey, "解析token结果异常: ${e.message}")
            loadingPopup = null
            resultCallback?.invoke(-1, null,null)
        }
    }

    /**
     * Both loading indicators are dismissed before the code is examined, so every branch,
     * including a parse error, leaves no spinner showing.
     */
    private fun handleAuthFailure(result: String?) {
        loadingPopup?.dismiss()
        authHelper?.hideLoginLoading()
        try {
            val tokenRet = TokenRet.fromJson(result)
            val code = tokenRet.code

            // 700010 and 700011 close the auth page and give -2, the same outcome as in the UI
            // click listener. 700000 gives -2 but leaves the page open, and any other code gives
            // -1.
            when (code) {
                "700010", "700011" -> {
                    authHelper?.quitLoginPage()
                    loadingPopup = null
                    resultCallback?.invoke(-2, null, null)
                }
                "700000" -> {
                    
                    loadingPopup = null
                    resultCallback?.invoke(-2, null, null)
                }
                else -> {
                    Logs.w(this@AliOneKey, "授权失败: $result")
                    loadingPopup = null
                    resultCallback?.invoke(-1, null, null)
                }
            }
        } catch (e: Exception) {
            Logs.w(this@AliOneKey, "解析失败结果异常: ${e.message}")
            loadingPopup = null
            resultCallback?.invoke(-1, null, null)
        }
    }

    /**
     * 通知预取号结果并清除监听
     */
    private fun notifyPreResult(success: Boolean) {
        preSuccessListener?.invoke(success)
        // Clearing the listener makes each stored listener fire at most once, even if a later
        // prefetch completes.
        preSuccessListener = null
    }

    /**
     * The new listener replaces any earlier one before init runs. If a prefetch is already in
     * flight (isLoadPre), this call returns without notifying, the in-flight result goes to the
     * newest listener, and the replaced listener is never called. After one successful prefetch,
     * isPreLogin makes later calls answer true at once.
     */
    override fun preLogin(activity: Activity, successListener: (success: Boolean) -> Unit) {
        preSuccessListener = successListener
        onKeyInit { b ->
            if (b) {
                if (isPreLogin) {
                    notifyPreResult(true)
                    return@onKeyInit
                }
                if (isLoadPre) {
                    return@onKeyInit
                }
                isLoadPre = true
                // isLoadPre is cleared in both outcomes so that a failed prefetch can be retried;
                // only success sets isPreLogin. The first argument is 10 * 1000, that is 10000.
                authHelper?.accelerateLoginPage(10 * 1000, object : PreLoginResultListener {
                    override fun onTokenFailed(code: String, msg: String) {
                        isPreLogin = false
                        isLoadPre = false
                        Logs.w(this@AliOneKey, "阿里一键登录预取号失败: code=$code, msg=$msg")
                        notifyPreResult(false)
                    }

                    override fun onTokenSuccess(result: String) {
                        isPreLogin = true
                        isLoadPre = false
                        Logs.i(this@AliOneKey, "阿里一键登录预取号成功: $result")
                        notifyPreResult(true)
                    }
                })
            } else {
                notifyPreResult(false)
            }
        }
    }

    /**
     * 获取自定义view
     */
    fun createCustomView(): View {
        // Calls the binding's static inflate(LayoutInflater) by reflection, using an inflater from
        // the application context. The root then gets match-parent params in both directions, so
        // it fills whatever container the SDK places it in.
        val binding = PageOnekeyBinding::class.java
            .getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, LayoutInflater.from(Utils.getApp())) as PageOnekeyBinding
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return binding.root
    }

    fun setLoginActivityStatusListener(block : (Boolean)->Unit){

    }

    /**
     * 设置默认样式
     */
    private fun setAuthThemeConfig(callback: () -> Unit) {
        // Looks up two URLs in sequence: type 1 for the user agreement, then type 2 for the
        // privacy policy. A null result becomes an empty string, and callback runs only after the
        // second lookup answers and the UI has been configured.
        WSUtils.getAppUrlType(1) { term ->
            WSUtils.getAppUrlType(2) { privacy ->
                configureAuthUi(term ?: "", privacy ?: "")
                callback.invoke()
            }
        }
    }

    fun configureAuthUi(
        term: String,
        privacy: String,
    ) {
        val application = Utils.getApp()

        // showOneKeyLogin reconfigures the UI on every attempt, so earlier registrations are
        // removed first; each attempt then starts with no registered custom views before
        // custom_top_view is added below.
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.removePrivacyAuthRegisterViewConfig()
        authHelper?.removePrivacyRegisterXmlConfig()

        authHelper?.setUIClickListener { code, context, jsonObj ->
            when (code) {
                "700002" -> {
                    // A null or unparseable payload counts as unchecked, so the toast is shown in
                    // that case too.
                    val isChecked = try {
                        JSONObject(jsonObj.orEmpty()).optBoolean("isChecked")
                    } catch (_: Exception) {
                        false
                    }
                    if (!isChecked) {
                        Toast.makeText(context, "请先同意隐私政策", Toast.LENGTH_SHORT).show()
                    }
                }
                "700006" -> {
                    Logs.i(this@AliOneKey, "隐私二次弹窗已拉起")
                }
                "700007" -> {
                    Logs.i(this@AliOneKey, "隐私二次弹窗已关闭")
                }
                "700008" -> {
                    Logs.i(this@AliOneKey, "隐私二次弹窗点击同意")
                }
                "700010" -> {
                    // Same handling as the 700010 and 700011 codes in handleAuthFailure: close the
                    // page, drop the popup reference and report -2.
                    authHelper?.quitLoginPage()
                    loadingPopup = null
                    resultCallback?.invoke(-2, null, null)
                }
                "700011" -> {
                    authHelper?.quitLoginPage()
                    loadingPopup = null
                    resultCallback?.invoke(-2, null, null)
                }
                "700003" -> {

                }
            }
        }

        val customTopView = createCustomView()
        authHelper?.addAuthRegistViewConfig(
            "custom_top_view",
            AuthRegisterViewConfig.Builder()
                .setView(customTopView)
                .setRootViewId(0)
                .setCustomInterface(null)
                .build()
        )

        // The vertical offsets stack the elements: the number at 430, the slogan at 480, the
        // button at 500 with height 55 ending at 555, and the privacy line at 600, leaving a gap
        // of 45 below the button.
        val uiConfig = AuthUIConfig.Builder().apply {
            setStatusBarColor(Color.WHITE)
            setLightColor(true)
            setNavHidden(false)
            setNavColor(Color.WHITE)
            setNavTextColor(Color.BLACK)
            setNavText("一键登录")
            setNavReturnImgPath("ic_arrow_left_black")
            setWebViewStatusBarColor(Color.WHITE)
            setWebNavColor(Color.WHITE)
            setWebNavTextColor(Color.BLACK)

            val bg = ShapeDrawable().setSolidColor(Color.parseColor("#FCFDFF"))
            setPageBackgroundDrawable(bg)

            setLogoHidden(true)
            setNumFieldOffsetY(430)
            setNumberSize(30)
            setNumberColor(Color.BLACK)

            setSloganOffsetY(480)
            setSloganTextSize(13)
            setSloganTextColor(Color.parseColor("#999999"))

            setLogBtnOffsetY(500)
            setLogBtnHeight(55)
            setLogBtnTextSize(19)
            setLogBtnText("一键登录")
            setLogBtnTextColor(Color.WHITE)
            setLogBtnBackgroundDrawable(ShapeDrawable().setSolidColor(application.getColor(R.color.colorAccent)).setRadius(8.getDp()))
            setLogBtnToastHidden(true)

            setCheckedImgDrawable(ResourceUtils.getDrawable(R.drawable.img_checked))
            setUncheckedImgDrawable(ResourceUtils.getDrawable(R.drawable.img_uncheck))
            setPrivacyOffsetY(600)
            setPrivacyTextSize(13)
            // The first color is for the plain text and the second for the agreement names.
            // setAppPrivacyOne and setAppPrivacyTwo bind those names to the URLs fetched in
            // setAuthThemeConfig.
            setAppPrivacyColor(Color.parseColor("#999999"), application.getColor(R.color.colorAccent))
            setAppPrivacyOne("用户协议", term)
            setAppPrivacyTwo("隐私政策", privacy)
            setPrivacyBefore("我已阅读并同意")
            setPrivacyEnd("")
            setVendorPrivacyPrefix("《")
            setVendorPrivacySuffix("》")
            setPrivacyOperatorIndex(2)

            setSwitchAccHidden(true)
            //弹窗协议
            setPrivacyAlertIsNeedShow(true)
            setPrivacyAlertIsNeedAutoLogin(true)
            setPrivacyAlertMaskIsNeedShow(true)
            setPrivacyAlertMaskAlpha(0.3f)
            setPrivacyAlertWidth(300)
            setPrivacyAlertHeight(200)
            setPrivacyAlertBackgroundColor(Color.WHITE)
            setPrivacyAlertTitleBackgroundColor(Color.WHITE)
            setPrivacyAlertContentBackgroundColor(Color.WHITE)
            setPrivacyAlertCornerRadiusArray(intArrayOf(6.getDp(), 6.getDp(), 6.getDp(), 6.getDp()))
            setPrivacyAlertTitleContent("温馨提示")
            setPrivacyAlertTitleColor(Color.BLACK)
            setPrivacyAlertTitleTextSize(17)
            setPrivacyAlertBefore("为了更好地保障您的合法权益，请阅读并同意")
            setPrivacyAlertEnd("以下协议")
            setPrivacyAlertContentTextSize(14)
            setPrivacyAlertContentBaseColor(Color.parseColor("#666666"))
            setPrivacyAlertOneColor(application.getColor(R.color.colorAccent))
            setPrivacyAlertTwoColor(application.getColor(R.color.colorAccent))
            setPrivacyAlertContentAlignment(Gravity.CENTER)
            setPrivacyAlertBtnContent("同意并继续")
            setPrivacyAlertBtnTextColor(Color.WHITE)
            setPrivacyAlertBtnTextSize(16)
            setPrivacyAlertBtnHeigth(44)
            setPrivacyAlertBtnVerticalMargin(16)
            setPrivacyAlertContentVerticalMargin(8)
            setPrivacyAlertContentHorizontalMargin(15)
            setPrivacyAlertBtnBackgroundImgDrawable(ShapeDrawable().setSolidColor(application.getColor(R.color.colorAccent)).setRadius(8.getDp()))
            setPrivacyAlertCloseBtnShow(false)

            setAuthPageActIn("in_from_left", "out_to")
            setAuthPageActOut("in_from_left", "out_to_left")
        }.create()

        authHelper?.setAuthUIConfig(uiConfig)
    }

    /**
     * Shows the loading popup, stores actionListener as resultCallback, then runs preLogin. On
     * success it configures the UI and requests the token, whose outcome arrives later through
     * tokenListener; on failure it reports -3 directly.
     */
    override fun showOneKeyLogin(activity: Activity,
        actionListener: (
        code: Int, token: String?,spKey: String?) -> Unit
    ) {
        // The popup is reused until a result path sets it to null.
        if(loadingPopup == null){
            loadingPopup= activity.load()
        }

        loadingPopup?.show()
        resultCallback = actionListener
        preLogin(activity){ b ->
            if (b){
                setAuthThemeConfig {
                    val helper = authHelper ?: return@setAuthThemeConfig
                    helper.userControlAuthPageCancel()
                    helper.setAuthPageUseDayLight(true)
                    helper.keepAuthPageLandscapeFullSreen(true)
                    helper.expandAuthPageCheckedScope(true)
                    // Reattached here because handleAuthSuccess sets the auth listener to null
                    // after each delivered token.
                    helper.setAuthListener(tokenListener)
                    // The timeout is 10 * 1000, i.e. 10000, the same value used for the prefetch.
                    helper.getLoginToken(activity, 10 * 1000)
                }
            }
            else{
                // The popup is dropped as well as dismissed, so the next call builds a new one
                // from the activity current at that time.
                loadingPopup?.dismiss()
                loadingPopup = null
                actionListener.invoke(-3, null,null)
            }
        }
    }

}
