/*
 * Sets up toasts, SpUtils storage and crash reporting when the process starts, and exposes the
 * Application statically through appContext. It registers itself for activity lifecycle callbacks
 * and counts started activities, from which updateForegroundState derives isForeground. The other
 * callbacks only log.
 */
package com.melrobex.embersbbq.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.utils.storage.ConnectionInfo;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public static Map<String, String> extras = new HashMap();
    public static Context appContext;
    /**
     * Started minus stopped activities; any value above zero makes isForeground true.
     */
    private static int activityCount;
    public static ConnectionInfo connectionInfo = null;
    public static boolean isForeground;

    /**
     * Example: when one activity opens another, the new one starts before the old one stops, so
     * the count goes 1, 2, 1 and isForeground stays true throughout.
     */
    public static void updateForegroundState() {
        if (activityCount > 0) {
            isForeground = true;
        } else {
            isForeground = false;
        }
        LogUtils.logDebugTagged("activityCount=", activityCount + "-------isForeground=" + isForeground);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        LogUtils.logDebug("onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtils.logDebug("onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtils.logDebug("onActivityPaused");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils.logDebug("onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        LogUtils.logDebug("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtils.logDebug("onActivityStarted");
        activityCount++;
        updateForegroundState();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtils.logDebug("onActivityStopped");
        activityCount--;
        updateForegroundState();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化吐司框架
        ToastUtils.init(this);
        // AppConfig reads SpUtils values when its class first loads, and this init runs at process
        // start, before any activity.
        SpUtils.init(this);
        // appContext is the Application itself, so it lives as long as the process; GrillMonitor
        // uses it to copy the alarm asset.
        appContext = this;
        // Registering here means activityCount covers every activity from the first one onward.
        registerActivityLifecycleCallbacks(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

}
