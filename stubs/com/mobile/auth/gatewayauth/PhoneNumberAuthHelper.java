// Stand-in for the Aliyun one-key login SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth,
// vendor AAR, not on Maven Central). It answers as the SDK does on a device with no SIM card:
// fetching the number in advance and asking for a login token both fail with code 600007, and the
// app shows its own failure text; its other logins stay. Page settings are only stored.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "no SIM card found". */
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    private static final String MSG_NO_SIM = "未检测到sim卡";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private TokenResultListener authListener;
    private String authSDKInfo;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private boolean authPageUseDayLight;
    private boolean authPageLandscapeFullScreen;
    private boolean authPageCheckedScope;
    private boolean userControlAuthPageCancel;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.authListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** Fetching the number needs a SIM card: fails at once with 600007. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        handler.post(() -> listener.onTokenFailed(CODE_ERROR_NO_SIM_FAIL, MSG_NO_SIM));
    }

    /** The login page needs a SIM card: the auth listener gets 600007 and no page opens. */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener listener = authListener;
        String result = TokenRet.of(CODE_ERROR_NO_SIM_FAIL, MSG_NO_SIM).toJsonString();
        handler.post(() -> {
            if (listener != null) listener.onTokenFailed(result);
        });
    }

    public void userControlAuthPageCancel() {
        userControlAuthPageCancel = true;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        authPageUseDayLight = dayLight;
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        authPageLandscapeFullScreen = keep;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        authPageCheckedScope = expand;
    }

    /** No login page is ever open here. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }
}
