/*
 * Fragment showing the app's name, version and an HTML about text. Tapping the icon calls
 * WSClient.uploadVersion. The about text comes from serviceTips(4) through a cached request keyed
 * "about_info", and the "content" field of the JSON response is extracted before the result is
 * rendered.
 */
package com.weltetra.core.ui.frag

import android.text.Html
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.databinding.FragAboutBinding
import com.weltetra.core.empty
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.weltetra.network.JUtils
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.AppUtils
import org.json.JSONObject

@Router(event = "关于", path = "")
class AboutFrag : BaseFragment<FragAboutBinding>() {
    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.Black)
        viewBind.name.text = AppUtils.getAppName()
        viewBind.version.text = "V ${AppUtils.getAppVersionName()}"
        viewBind.icon.setOnClickListener {
            WSClient.uploadVersion()
        }
    }

    override fun loadData() {
        super.loadData()
        // The transform lambda parses the raw string as JSON and keeps only its "content" value,
        // which becomes the result passed to the callback.
        NetworkClient.cacheReq(
            NetworkClient.api().serviceTips(4),
            "about_info",
            String::class.java, false, { data -> JUtils.getJStr(JSONObject(data), "content") }
        ) { result, _ ->
            if (!result.empty()) {
                viewBind.html.text = Html.fromHtml(result)
            }
        }
    }
}
