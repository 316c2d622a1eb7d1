/*
 * Posts and cancels the app's system notifications, all on one high-importance channel created
 * through the application context. Each numeric constant is a notification id. The same id is used
 * as the PendingIntent request code, so posting again with an id replaces that notification. A tap
 * sends a broadcast to DynamicBroadcast and dismisses the notification.
 */
package com.melrobex.embersbbq.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.broadcast.DynamicBroadcast;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.melrobex.embersbbq.ui2.SettingActivity;
import com.hjq.toast.ToastUtils;

public class NotificationUtils {

    public static boolean NOTIFICATIONS_ENABLED = true;

    /**
     * Every notification posted here shares this channel.
     */
    private static String CHANNEL_ID = "channelId";

    public static final int PROBE2_REACHED_ID = 12345678;
    public static final int NOTIFICATION_ID_23456789 = 23456789;

    public static final int NOTIFICATION_ID_1234567 = 1234567;
    public static final int TIMER_FINISHED_ID = 3456789;
    public static final int TEMP_DECLINING_ID = 1235;
    public static final int PROBE1_REACHED_ID = 1234;

    public static final int NOTIFICATION_ID_123456 = 123456;
    public static final int CONNECTION_LOST_ID = 123456789;


    public static final int SET_TEMP_REACHED_ID = 123;


    public static Notification showNotification(String title, String content, int id) {
        // For the connection-lost id, the stored reconnect preference decides. It defaults to
        // true, and when it is false nothing is posted and null is returned.
        if (id == CONNECTION_LOST_ID) {
            //如果不是重连，不弹通知
            if (!SpUtils.getBoolean(AppConfig.RECONNECT_KEY, true)) {
                return null;
            }
        }
        NotificationManager notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves the user's importance setting unchanged,
        // so this step can run on every call.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Grill", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Grill");
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
        // The importance read here is what the system has stored, which the user may have turned
        // off.
        if (notificationManager.getNotificationChannel(CHANNEL_ID).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.appContext.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            // Settings open only when a MainActivity2 instance is recorded. The toast shows either
            // way, and the notification is still posted below.
            Activity activity = MainActivity2.activeInstance;
            if (activity != null) {
                activity.startActivity(intent);
            }
            ToastUtils.show("The notification cannot be turned off, please turn it on manually");
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Intent notifIntent = new Intent(App.appContext, DynamicBroadcast.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT updates an existing intent that has the same request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.appContext, id, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        Notification notification = notificationBuilder.build();
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, notification);
        return notification;
    }

    public static void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Whatever the id, the reconnect dialog in SettingActivity is dismissed as well.
        notificationManager.cancel(id);
        SettingActivity.dismissReconnectDialog();
    }


}
