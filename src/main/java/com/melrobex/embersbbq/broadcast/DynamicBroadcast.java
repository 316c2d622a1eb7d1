/*
 * Handles the broadcast sent when a notification is clicked. It logs the notification's "data"
 * extra, then asks ProcessUtils whether the app package's process is alive. If it is,
 * MainActivity2 is started as a two-intent stack in a new task. If not, the package's launcher
 * activity is started with the new-task and reset-task-if-needed flags.
 */
package com.melrobex.embersbbq.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.ProcessUtils;

public class DynamicBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataFromNotification = intent.getStringExtra("data");
        LogUtils.logDebugTagged("dataTag","The data sent from the click notification event is： "+dataFromNotification);

        boolean isProcessAlive=ProcessUtils.isProcessAlive(context,AppConfig.APP_PACKAGE);
        if(isProcessAlive){
            Log.i("NotificationReceiver","the app process is alive");
            Intent mainIntent = new Intent(context, MainActivity2.class);
            // A receiver's context is not an activity, so the first intent of the stack needs
            // FLAG_ACTIVITY_NEW_TASK; the second, unflagged intent is placed above it in that
            // task.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent topIntent = new Intent(context, MainActivity2.class);
            // 两个Activity依次启动
            Intent[] intents = new Intent[]{mainIntent, topIntent};
            context.startActivities(intents);
        }else {
            Log.i("NotificationReceiver","the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AppConfig.APP_PACKAGE);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
            context.startActivity(launchIntent);
        }
    }
}
