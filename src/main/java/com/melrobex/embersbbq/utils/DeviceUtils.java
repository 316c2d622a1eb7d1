package com.melrobex.embersbbq.utils;

import android.os.Build;

/**
 * Which phones need location services on before a Bluetooth scan finds anything.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Makers whose Bluetooth scans come back empty while GPS is off.
     */
    public static boolean requiresGpsCheck() {
        // Case is ignored, so "xiaomi" or "VIVO" also match.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || "OPPO".equalsIgnoreCase(Build.MANUFACTURER)
                || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Android 6 to 11 deliver scan results only while location services are on.
     */
    public static boolean requiresLocationCheck() {
        // The range runs from M (API 23) up to, but not including, S (API 31). From S on,
        // PermissionRequester asks for BLUETOOTH_SCAN instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }
}
