// Stand-in for XXPermissions' OnPermissionDescription (com.hjq.permissions, not on Maven Central):
// tells the user why permissions are asked for before the system dialog shows. By default it
// goes straight on.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    /** Runs continueRequest to go on to the system dialog, or breakRequest to give up. */
    default void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }
}
