package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's result callback (not served by any registry here).
 */
public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of the denied permissions is denied for good (no rationale to show). */
    void onDenied(List<String> permissions, boolean never);
}
