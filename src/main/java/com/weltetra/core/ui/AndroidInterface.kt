/*
 * Exposes an alert method to page JavaScript that shows a confirm dialog over the current top
 * activity.
 */
package com.weltetra.core.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

open class AndroidInterface(act: Activity) {

    @JavascriptInterface
    fun alert(msg: String) {
        // JavaScript interface calls do not run on the main thread, so the dialog is posted to the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            val p: XPopup.Builder = XPopup.Builder(ActivityUtils.getTopActivity())
            p.asConfirm("提示", msg, "取消", "确定", { onConfirm() }, { onCancel() }, true).show()
        }
    }

    companion object {

        fun onConfirm() {

        }

        fun onCancel() {

        }

    }

}
