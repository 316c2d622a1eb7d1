package com.hjq.permissions;

/**
 * Stand-in for the XXPermissions library's permission groups (not served by any registry here).
 */
public final class d {
    public static final class a_2 {
        /** Bluetooth scan and connect. */
        public static final String[] a = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
        /** Storage read and write. */
        public static final String[] b = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
