/*
 * Starts the analytics SDK and links it to device registration. initUm reads the key and channel
 * from NetConfig, initializes the SDK, then asks for the OAID asynchronously. applyOaid stores the
 * OAID on NetConfig and registers the device after a delay. If the SDK is still not initialized,
 * it runs initUm once more.
 */
package com.weltetra.core

import android.content.Context
import com.weltetra.network.NetConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object Umeng {

    fun applyOaid(context: Context, oaid: String?) {
        val value = oaid?:""
        val client = NetConfig.instance
        client?.setOaid(value)
        // Runs on the UI thread 500 ms later; initDevice reports success through the callback.
        ThreadUtils.runOnUiThreadDelayed({
            WSClient.initDevice { successful->
                if(successful && !UMConfigure.isInit){
                    // false keeps this retry from requesting the OAID again, which would loop back
                    // into applyOaid.
                    initUm(context, false)
                }
            }
        },500)
    }

    fun initUm(context: Context,loadOaid: Boolean = true) {
        val client = NetConfig.instance
        client?.let {
            val umKey = it.umengKey()
            val platformCode = it.platformCode()
            // The !! throws if the first element of umKey is null, and the OAID request below is
            // then never reached.
            initUm(context,umKey.first!!, platformCode)
        }
        if(loadOaid){
            UMConfigure.getOaid(context) { oaid -> applyOaid(context, oaid) }
        }
    }

    fun initUm(context: Context, key: String, channel: String) {
        // An empty key returns before UMConfigure.init, so the SDK stays uninitialized and the
        // isInit check in applyOaid can trigger a retry.
        if (StringUtils.isEmpty(key))
            return
        UMConfigure.setLogEnabled(AppUtils.isAppDebug())
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

}
