// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served here): the settings
// AgentWeb applies to its WebView (JavaScript, DOM storage, wide viewport).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings {

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings() {
        };
    }

    public void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
