/*
 * Puts every static the tests touch back to its start value, in before() only. Singletons, the
 * event bus and App's activity count are reached through reflection; the other statics are
 * assigned directly. Nothing is done after a test, so each test starts from this state whatever
 * the last one left behind.
 */
package com.melrobex.embersbbq;

import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.tcp.TcpClient;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.melrobex.embersbbq.ui2.fragment2.HomeFragment2;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.NotificationUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

/**
 * Puts the app's static state back before each test: Robolectric keeps static fields, the event
 * bus and the singletons from one test to the next, while each test gets a fresh App.
 */
public class AppTestRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        set(EventBus.class, "defaultInstance", null);
        // ButterKnife drops clicks until its re-enable runs on a looper that a test may end before.
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(BleConnectionManager.class, "instance", null);
        set(GrillMonitor.class, "instance", null);
        set(TcpClient.class, "instance", null);
        // Clearing the singletons does not touch these, since they live on the classes themselves
        // and would carry the last test's device, connection id, activities and screen values into
        // the next.
        BleConnectionManager.device = null;
        BleConnectionManager.connectionId = 0L;
        TcpClient.connected = false;
        MainActivity2.instance = null;
        MainActivity2.activeInstance = null;
        HomeFragment2.lastSetTemp = "";
        NotificationUtils.NOTIFICATIONS_ENABLED = true;
        GreenDaoManager.lastSyncTime = 0L;
        // Config values a test may change; these are the ones the other tests count on, such as
        // the 5 and 10 buffers behind GrillMonitorTest's reached alarms.
        AppConfig.SET_TEMP_BUFFER = 5;
        AppConfig.PROBE_TEMP_BUFFER = 10;
        AppConfig.NAME_KEY = "name_key";
        AppConfig.GRILL_NAME = "My Gravity Grill";
        AppConfig.CONNECTION_NAME = "Disconnected";
        set(App.class, "activityCount", 0);
        // The last parsed frame and the alarm state GrillMonitor keeps between frames; stateByte0
        // and modeFlag start at 1, and the sample lists are emptied with clear.
        GrillMonitor.currentTemp = null;
        GrillMonitor.timerRaw = null;
        GrillMonitor.timerValue = null;
        GrillMonitor.timerDisplay = null;
        GrillMonitor.probe1Temp = null;
        GrillMonitor.probe2Temp = null;
        GrillMonitor.stateByte0 = 1;
        GrillMonitor.stateByte1 = 0;
        GrillMonitor.unitFlag = 0;
        GrillMonitor.modeFlag = 1;
        GrillMonitor.needsReset = false;
        GrillMonitor.alarmTriggered = false;
        GrillMonitor.mediaPlayer = null;
        GrillMonitor.alarmRingtone = null;
        GrillMonitor.tempSamples30.clear();
        GrillMonitor.tempSamples6.clear();
        GrillMonitor.declineRecords.clear();
    }

    /**
     * Sets a static field by name; setAccessible lets it reach fields not visible from here, and a
     * name missing on that class throws NoSuchFieldException.
     */
    private static void set(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
