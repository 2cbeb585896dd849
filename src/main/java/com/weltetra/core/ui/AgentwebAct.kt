/*
 * Shows a web page or inline HTML in an AgentWeb view under a custom action bar, driven by a
 * serializable WebConfig passed in the launching intent. start builds that intent. initObj reads
 * the config before initView sets the title and back button and calls initWeb, which creates
 * agentWeb and loads content by type. Lifecycle and key events are then forwarded to agentWeb.
 */
package com.weltetra.core.ui

import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.FrameLayout
import com.weltetra.core.R
import com.weltetra.core.databinding.ActAgentwebBinding
import com.weltetra.core.widget.WActionBar
import com.weltetra.network.Logs
import com.weltetra.network.NetConfig
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import java.io.Serializable
import java.util.Locale

class AgentwebAct : BaseActivity<ActAgentwebBinding>() {

    /**
     * type selects how initWeb loads content, data is read only for type 1, and a non-empty title
     * blocks page titles from replacing the action bar title.
     */
    data class WebConfig(val url: String, var title: String?, var type: Int, var data: String? = null) :
        Serializable

    private lateinit var agentWeb: AgentWeb

    private var webConfig: WebConfig? = null

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Page titles are shown only when the config gave no title, and titles containing
            // either substring are skipped; the title view gets 40dp padding on each side.
            if (StringUtils.isEmpty(webConfig?.title) && !title.contains("tt") && !title.contains("HH")) {
                viewBind.actionBar.setTitle(title)
                viewBind.actionBar.titleTv?.setPadding(SizeUtils.dp2px(40f), 0, SizeUtils.dp2px(40f), 0)
            }
        }
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {}

    // Relative urls are resolved against the configured network base url
    private fun getUrl(): String {
        var url = webConfig?.url
        if (!url.isNullOrEmpty() && url.lowercase(Locale.getDefault()).startsWith("http")) {
            Logs.i(this, "url:$url")
            return url
        }
        url = NetConfig.instance?.url().toString() + url
        Logs.i(this, "url:$url")
        return url
    }

    private fun initWeb() {
        val settings = AbsAgentWebSettings.getInstance()
        agentWeb = AgentWeb.with(this).setAgentWebParent(viewBind.webContent, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator()
            .setWebChromeClient(mWebChromeClient).setWebViewClient(mWebViewClient).setAgentWebWebSettings(settings).createAgentWeb().ready().get()
        // 0: url (relative or absolute), 1: inline html, 3: url loaded as given
        when (webConfig?.type) {
            0 -> agentWeb.urlLoader.loadUrl(getUrl())
            // A null data loads an empty HTML page; types other than 0, 1 and 3 load nothing.
            1 -> agentWeb.urlLoader.loadData(webConfig?.data ?: "", "text/html", "utf-8")
            3 -> agentWeb.urlLoader.loadUrl(webConfig?.url)
            else -> {}
        }
        // Page JavaScript reaches AndroidInterface under the name obj.
        agentWeb.jsInterfaceHolder.addJavaObject("obj", AndroidInterface(this))
    }

    override fun initObj() {
        // API 33 and later use the typed overload, and older versions cast the untyped result;
        // either cast throws if the extra is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webConfig = intent.getSerializableExtra("config", WebConfig::class.java) as WebConfig
        } else {
            webConfig = intent.getSerializableExtra("config") as WebConfig
        }
        setTheme(R.style.Theme_Light)
    }

    override fun initView() {
        super.initView()
        viewBind.actionBar.setStyle(WActionBar.Style.Black)
        viewBind.actionBar.setTitle(webConfig?.title ?: "")
        // The first child of the left area steps back through web history and finishes the
        // activity only when AgentWeb has no page to go back to.
        viewBind.actionBar.getContentVp(WActionBar.ContentVp.Left).getChildAt(0)
            .setOnClickListener {
                if (!agentWeb.back()) {
                    finish()
                }
            }
        initWeb()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees each key first, for example back through page history, and only unhandled
        // keys reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun statusBarLightMode(): Boolean {
        return true
    }

    companion object {

        /**
         * Uses the current top activity as the context, so callers pass only the config.
         */
        fun start(config: WebConfig) {
            val it = Intent(ActivityUtils.getTopActivity(), AgentwebAct::class.java)
            it.putExtra("config", config)
            ActivityUtils.startActivity(it)
        }

        fun start(url: String) {
            // Both shortcuts use type 0, so relative urls get the base url prepended.
            start(WebBuilder.url(url).type(0).build())
        }

        fun start(title: String, url: String) {
            start(WebBuilder.url(url).title(title).type(0).build())
        }

    }

}
