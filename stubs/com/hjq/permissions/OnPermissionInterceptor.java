// Stand-in for XXPermissions' OnPermissionInterceptor (com.hjq.permissions, not on Maven Central):
// sees the result of a request before the caller does. By default it hands it on unchanged.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {
    default void onResult(Activity activity, List<IPermission> grantedList, List<IPermission> deniedList,
                          OnPermissionCallback callback) {
        callback.onResult(grantedList, deniedList);
    }
}
