package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for the XXPermissions library's permission groups (not served by any registry here).
 */
public final class Permission {
    public static final class Group {
        /** Bluetooth scan and connect. */
        public static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        /** Storage read and write. */
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
