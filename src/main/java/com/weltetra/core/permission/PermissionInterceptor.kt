package com.weltetra.core.permission

import android.app.Activity
import com.weltetra.core.warn
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.permission.base.IPermission

/**
 * Sees each permission result before the caller: a denial is shown as a warning, then both lists
 * go on to the caller unchanged.
 */
class PermissionInterceptor : OnPermissionInterceptor {

    override fun onResult(
        activity: Activity?,
        grantedList: List<IPermission>,
        deniedList: List<IPermission>,
        callback: OnPermissionCallback
    ) {
        if (deniedList.isNotEmpty()) warn("权限未开启，部分功能无法使用~")
        callback.onResult(grantedList, deniedList)
    }
}
