/*
 * Keeps a foreground "Grill Running" notification alive for as long as the service runs, and
 * starts the service again from its own onDestroy. The notification is shown with startForeground
 * in onCreate and cancelled by the same id in onDestroy. onStartCommand returns START_STICKY, and
 * the service cannot be bound.
 */
package com.melrobex.embersbbq.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.melrobex.embersbbq.utils.NotificationUtils;

public class DaemonService extends Service {
    private static final String TAG = "DaemonService";
    /**
     * The same id goes to showNotification, startForeground and cancel, so all three act on one
     * notification.
     */
    public static final int NOTIFICATION_ID = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        // Shown under NOTIFICATION_ID, which onDestroy cancels. A start through
        // startForegroundService needs startForeground with it.
        startForeground(NOTIFICATION_ID, NotificationUtils.showNotification("", "Grill Running", NOTIFICATION_ID));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 18) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
        //DaemonService销毁时重新启动DaemonService，保证DaemonService一直运行
        Intent intent = new Intent(getApplicationContext(), DaemonService.class);
        // On API 26+ the restart uses startForegroundService, and the new instance's onCreate then
        // meets its startForeground obligation.
        if (Build.VERSION.SDK_INT >= 26) {
            //android8.0以上通过startForegroundService启动service
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once the system kills the process, START_STICKY lets it recreate the service and call
        // this with a null intent; the intent is never read here.
        return START_STICKY;
    }
}
