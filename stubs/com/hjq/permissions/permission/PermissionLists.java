// Stand-in for XXPermissions' PermissionLists (com.hjq.permissions, not on Maven Central): the
// permissions the app asks for, each with what it stands for on older Android versions.
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private static IPermission of(String name, int fromVersion, String oldName) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public int getFromAndroidVersion() {
                return fromVersion;
            }

            @Override
            public String getOldPermissionName() {
                return oldName;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public static IPermission getReadMediaImagesPermission() {
        return of(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return of(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaAudioPermission() {
        return of(Manifest.permission.READ_MEDIA_AUDIO, Build.VERSION_CODES.TIRAMISU, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVisualUserSelectedPermission() {
        return of(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Build.VERSION_CODES.UPSIDE_DOWN_CAKE, null);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Build.VERSION_CODES.BASE, null);
    }

    public static IPermission getRecordAudioPermission() {
        return of(Manifest.permission.RECORD_AUDIO, Build.VERSION_CODES.BASE, null);
    }

    public static IPermission getCameraPermission() {
        return of(Manifest.permission.CAMERA, Build.VERSION_CODES.BASE, null);
    }

    public static IPermission getAccessFineLocationPermission() {
        return of(Manifest.permission.ACCESS_FINE_LOCATION, Build.VERSION_CODES.BASE, null);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return of(Manifest.permission.ACCESS_COARSE_LOCATION, Build.VERSION_CODES.BASE, null);
    }
}
