package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.model.GrillMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(GrillMonitor monitor) {
        posted.add(monitor);
    }

    @Subscribe
    public void onEvent(DeviceHolder holder) {
        posted.add(holder);
    }

    @Test
    public void linkCarriesFramesCommandsAndReconnectsAfterDrop() {
        EventBus.getDefault().register(this);
        FakeGrill grill = new FakeGrill("Grill");
        BleConnectionManager manager = BleConnectionManager.getInstance();
        manager.initAdapter(App.appContext);
        manager.connectToDevice(App.appContext, new BleDevice(grill.device, null, null), manager.gattCallback);
        grill.acceptConnection();
        assertTrue(manager.getConnected());
        assertNotNull(manager.notifyCharacteristic);

        grill.send("0019100000c800e1f0000032003c0046005a1102");
        assertEquals("00c8", ((GrillMonitor) posted.get(posted.size() - 1)).getCurrentTemp());

        manager.sendMessage(CommandUtils.buildFrame("00", 225));
        assertEquals("00190400ff0000e1", grill.lastWritten().toLowerCase());

        grill.drop();
        assertTrue(posted.get(posted.size() - 1) instanceof DeviceHolder);
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Connection Lost！", shadowOf(notifications).getNotification(123456789).extras.getString("android.text"));
    }
}
