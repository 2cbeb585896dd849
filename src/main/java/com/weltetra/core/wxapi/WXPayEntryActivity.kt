/*
 * Receives payment result intents, lets IWXAPI.handleIntent parse them with this activity as
 * handler, and hands each response to PayUtils.wxPayHandle, then finishes.
 */
package com.weltetra.core.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.weltetra.core.PayUtils
import com.weltetra.core.WSUtils
import com.weltetra.network.Logs
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private val wxApi: IWXAPI by lazy { WSUtils.createWXApi(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
        Logs.i("base", "WXPayEntryActivity")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent matches the delivery that handleIntent parses
        // next.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        PayUtils.wxPayHandle(resp)
        // Closes right after the response is handed off; this activity sets no layout of its own.
        finish()
    }

}
