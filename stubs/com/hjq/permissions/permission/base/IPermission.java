// Stand-in for XXPermissions' IPermission (com.hjq.permissions, JitPack only, not on Maven
// Central): one Android permission that XXPermissions can ask for.
package com.hjq.permissions.permission.base;

public interface IPermission {
    /** The manifest name, e.g. android.permission.CAMERA. */
    String getPermissionName();

    /** The first API level that has this permission. */
    int getFromAndroidVersion();

    /** What to ask for below getFromAndroidVersion(); null when nothing is needed there. */
    String getOldPermissionName();
}
