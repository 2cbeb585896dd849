// Stand-in for XXPermissions (com.hjq.permissions, JitPack only, not on Maven Central): collects
// permissions, grants at once those the app already holds (or that this Android version does not
// have), and asks for the rest through the Activity, with a headless Fragment receiving the
// result.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    private final Context context;
    private final Fragment fragment;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionDescription description;

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireContext(), fragment);
    }

    public XXPermissions permission(IPermission permission) {
        if (permission != null) permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /** The name to ask the system for on this device, or null when nothing needs asking. */
    private static String systemName(IPermission permission) {
        String name = permission.getPermissionName();
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(name)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= permission.getFromAndroidVersion()) return name;
        return permission.getOldPermissionName();
    }

    private static boolean isHeld(Context context, String name) {
        return name == null || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    private Activity activity() {
        if (fragment != null) return fragment.getActivity();
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * This stub checks nothing before asking. XXPermissions, in debug builds, throws when a
     * requested permission is not declared in the manifest.
     */
    public void request(OnPermissionCallback callback) {
        final List<IPermission> requested = new ArrayList<>(permissions);
        final Activity activity = activity();
        Set<String> toAsk = new LinkedHashSet<>();
        for (IPermission p : requested) {
            String name = systemName(p);
            if (!isHeld(context, name)) toAsk.add(name);
        }
        if (toAsk.isEmpty() || !(activity instanceof FragmentActivity)) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(activity, requested, callback));
            return;
        }
        Runnable ask = () -> RequestFragment.launch((FragmentActivity) activity, toAsk.toArray(new String[0]),
                () -> deliver(activity, requested, callback));
        if (description != null) {
            description.askWhetherRequestPermission(activity, requested, ask,
                    () -> deliver(activity, requested, callback));
        } else {
            ask.run();
        }
    }

    private void deliver(Activity activity, List<IPermission> requested, OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : requested) {
            if (isHeld(context, systemName(p))) granted.add(p);
            else denied.add(p);
        }
        if (interceptor != null) interceptor.onResult(activity, granted, denied, callback);
        else callback.onResult(granted, denied);
    }

    /** Headless fragment that asks the system and reports back when the user has answered. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        private String[] names;
        private Runnable onDone;

        static void launch(FragmentActivity activity, String[] names, Runnable onDone) {
            RequestFragment f = new RequestFragment();
            f.names = names;
            f.onDone = onDone;
            activity.getSupportFragmentManager().beginTransaction().add(f, "xxpermissions-request").commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) return;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onDone != null) onDone.run();
        }
    }
}
