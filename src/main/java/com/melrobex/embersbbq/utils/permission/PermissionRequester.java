package com.melrobex.embersbbq.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenberix.kit.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the Bluetooth permissions through com.zenberix.kit.PermissionHelper. The system's
 * answer reaches the callback once the activity hands its onRequestPermissionsResult to
 * onRequestPermissionsResult here, as com.zenberix.kit.PermissionActivity does for the helper.
 */
public class PermissionRequester {
    /**
     * A result must carry this code to reach the callback of request.
     */
    public static final int REQUEST_CODE = 300;

    private static final PermissionRequester instance = new PermissionRequester();

    private PermissionRequester() {
    }

    public static PermissionRequester getInstance() {
        return instance;
    }

    public void request(Activity activity, PermissionCallback callback) {
        // S (API 31) replaced the BLUETOOTH and BLUETOOTH_ADMIN permissions with the runtime
        // permissions BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        PermissionHelper.getInstance().requestPermissions(activity, REQUEST_CODE,
                new com.zenberix.kit.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, String... perms) {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied(int requestCode, String... perms) {
                        for (String permission : perms) {
                            callback.onDenied(permission);
                        }
                    }
                }, permissions);
    }

    /**
     * Hands a permission result to PermissionHelper, which answers the callback of the request
     * that asked for these permissions; results of other requests find no callback there.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Results are paired with permission names by index. When the request was interrupted the
        // arrays come back empty, and then nothing counts as denied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Only the refused names are collected. Granted names are not passed on separately.
        PermissionHelper.getInstance().dispatchResult(requestCode, permissions, denied);
    }
}
