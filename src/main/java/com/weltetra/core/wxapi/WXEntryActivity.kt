/*
 * Receives result intents, passes them to the SDK's IWXAPI.handleIntent with this activity as the
 * event handler, and forwards each response to LoginUtils.wxCodeHandle before closing.
 */
package com.weltetra.core.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.weltetra.core.LoginUtils
import com.weltetra.core.WSUtils
import com.weltetra.network.Logs
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Lazy, so the API object is first built inside onCreate, once the activity context is ready.
     */
    private val wxApi: IWXAPI by lazy { WSUtils.createWXApi(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
        Logs.i("Base", "WXEntryActivity")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        LoginUtils.wxCodeHandle(resp)
        finish()
    }
}
