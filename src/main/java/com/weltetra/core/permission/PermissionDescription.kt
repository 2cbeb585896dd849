package com.weltetra.core.permission

import android.app.Activity
import com.weltetra.core.ui.popup.Alert
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission

/**
 * Tells the user why permissions are asked before the system dialog shows. With showDialog false
 * the request goes straight on; otherwise the system dialog follows only a confirm, and a cancel
 * ends the request.
 */
class PermissionDescription(
    private val showDialog: Boolean = false,
    private val message: String? = null
) : OnPermissionDescription {

    override fun askWhetherRequestPermission(
        activity: Activity,
        requestList: List<IPermission>,
        continueRequest: Runnable,
        breakRequest: Runnable
    ) {
        if (!showDialog) {
            continueRequest.run()
            return
        }
        Alert.show(
            activity,
            "权限说明",
            messages = message ?: "为了功能正常使用，需要获取相关权限，是否继续？",
            builderListener = {
                it.dismissOnBackPressed(false)
                it.dismissOnTouchOutside(false)
            },
            cancel = { breakRequest.run() },
            confirm = { continueRequest.run() }
        )
    }
}
