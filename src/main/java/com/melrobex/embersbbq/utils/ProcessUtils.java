/*
 * Searches the system's list of running processes for one named after a package.
 */
package com.melrobex.embersbbq.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * Whether a process of the given package is running.
     */
    public static boolean isProcessAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The system may return null instead of a list, and that counts as not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The whole name must match exactly, so a process whose name has a suffix such as
            // ":remote" does not count.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
