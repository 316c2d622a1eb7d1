package com.melrobex.embersbbq.utils.permission;

/**
 * The answer to PermissionRequester.request: onGranted once all are granted, otherwise onDenied
 * for each permission refused.
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * This is called once per refused permission, so one request can bring several calls.
     */
    void onDenied(String permission);
}
