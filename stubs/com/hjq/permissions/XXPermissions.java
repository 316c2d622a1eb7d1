/*
 * Special permissions, which the library sends to their settings pages, go through the plain
 * runtime request here.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library's request builder (not served by any registry here):
 * asks the system for the permissions not yet granted through the activity's result registry, and
 * once it answers reports them granted or denied.
 */
public final class XXPermissions {
    private static int requests;
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            report(callback);
            return;
        }
        launcher = activity.getActivityResultRegistry().register("XXPermissions" + (++requests),
                new ActivityResultContracts.RequestMultiplePermissions(), answer -> {
                    launcher.unregister();
                    report(callback);
                });
        launcher.launch(denied.toArray(new String[0]));
    }

    /** Opens the app's page in the system settings, where the user can grant permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void report(OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        boolean never = false;
        for (String permission : denied) {
            never |= !activity.shouldShowRequestPermissionRationale(permission);
        }
        callback.onDenied(denied, never);
    }
}
