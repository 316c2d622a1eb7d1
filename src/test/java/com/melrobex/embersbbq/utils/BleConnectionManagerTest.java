/*
 * Drives the BLE connection manager against a FakeGrill. Received frames must turn into posted
 * GrillMonitor events, command frames must be written out, and link drops and Bluetooth adapter
 * changes must lead to reconnects. Queued data must be split into chunks, with each chunk paced by
 * a write callback. When the test registers itself on the default EventBus, its two @Subscribe
 * methods collect GrillMonitor and DeviceHolder objects into one list in arrival order, and
 * assertions read the newest entry. Notifications are read back through Robolectric's
 * NotificationManager shadow.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.broadcast.BluetoothStateBroadcastReceiver;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.ui2.MainActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {
    /**
     * The notification id under which the tests look for the "Connection Lost" text.
     */
    private static final int CONNECTION_LOST = 123456789;

    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * Holds events of both types in arrival order. It fills only in a test that registers this
     * instance on the default EventBus.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(GrillMonitor monitor) {
        posted.add(monitor);
    }

    @Subscribe
    public void onEvent(DeviceHolder holder) {
        posted.add(holder);
    }

    /**
     * Returns null when nothing has been posted under that id, so a caller can assert that no
     * notification was shown; otherwise it returns the notification's text extra.
     */
    private static String notificationText(int id) {
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : notification.extras.getString("android.text");
    }

    /**
     * Calls the receiver's onReceive directly with an ACTION_STATE_CHANGED intent, so the state
     * change is handled in this call and needs no broadcast dispatch.
     */
    private static void bluetoothTurns(int state) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
        new BluetoothStateBroadcastReceiver().onReceive(App.appContext, intent);
    }

    @Test
    public void linkCarriesFramesCommandsAndReconnectsAfterDrop() {
        // Only this test registers, so only here do the @Subscribe methods fill the posted list.
        EventBus.getDefault().register(this);
        FakeGrill grill = FakeGrill.connected();
        BleConnectionManager manager = BleConnectionManager.getInstance();
        assertTrue(manager.getConnected());
        assertNotNull(manager.notifyCharacteristic);

        grill.send("0019100000c800e1f0000032003c0046005a1102");
        // The current temperature is the third four-digit group of the frame: "0019", "1000", then
        // "00c8".
        assertEquals("00c8", ((GrillMonitor) posted.get(posted.size() - 1)).getCurrentTemp());

        manager.sendMessage(CommandUtils.buildFrame("00", 225));
        // Compared in lowercase because the built frame carries an uppercase "FF" while the value
        // digits are lowercase.
        assertEquals("00190400ff0000e1", grill.lastWritten().toLowerCase());

        grill.drop();
        // A drop posts a DeviceHolder after the earlier GrillMonitor.
        assertTrue(posted.get(posted.size() - 1) instanceof DeviceHolder);
        assertEquals("Connection Lost！", notificationText(CONNECTION_LOST));
    }

    @Test
    public void mainScreenReconnectsToSavedGrillAfterDropAndBluetoothOffOn() {
        // The static instance is set by hand so the code under test finds a main screen to act
        // through.
        MainActivity2.instance = Robolectric.buildActivity(MainActivity2.class).create().get();
        FakeGrill grill = FakeGrill.connected();
        BleConnectionManager manager = BleConnectionManager.getInstance();
        BluetoothGatt first = grill.gatt();

        // Reconnect setting off: the drop shows nothing, the link still comes back 2 s later.
        SpUtils.putBoolean(AppConfig.RECONNECT_KEY, false);
        grill.drop();
        assertNull(notificationText(CONNECTION_LOST));
        // At 1999 ms the old GATT is still in place, and one more millisecond brings a new one, so
        // the reconnect fires at exactly 2000 ms.
        FakeGrill.idle(Duration.ofMillis(1999));
        assertSame(first, grill.gatt());
        FakeGrill.idle(Duration.ofMillis(1));
        assertNotSame(first, grill.gatt());
        assertEquals(FakeGrill.ADDRESS, grill.gatt().getDevice().getAddress());
        // The new link counts as connected only after the fake grill accepts it.
        grill.acceptConnection();
        assertTrue(manager.getConnected());

        // Bluetooth off: only the settled state counts; the main screen marks the link down.
        SpUtils.putBoolean(AppConfig.RECONNECT_KEY, true);
        // A transitional state must leave the link as it is.
        bluetoothTurns(BluetoothAdapter.STATE_TURNING_OFF);
        assertTrue(manager.getConnected());
        bluetoothTurns(BluetoothAdapter.STATE_OFF);
        assertFalse(manager.getConnected());
        // Settling to STATE_OFF resets connectionId to 0 as well as marking the link down.
        assertEquals(0L, (long) BleConnectionManager.connectionId);
        assertEquals("Connection Lost！", notificationText(CONNECTION_LOST));

        // Bluetooth on: the main screen reconnects to the saved address.
        BluetoothGatt second = grill.gatt();
        // STATE_ON makes the main screen open a new GATT, and it must be accepted before the
        // manager reports connected again.
        bluetoothTurns(BluetoothAdapter.STATE_ON);
        assertNotSame(second, grill.gatt());
        grill.acceptConnection();
        assertTrue(manager.getConnected());
    }

    @Test
    public void queuedDataGoesOutOneChunkPerWriteCallback() {
        FakeGrill grill = FakeGrill.connected();
        BleConnectionManager manager = BleConnectionManager.getInstance();
        manager.sendMessage(CommandUtils.buildFrame("01", 0));
        // The grill refuses the larger MTU the app asks for: back to 23, 20-byte chunks.
        manager.gattCallback.onMtuChanged(grill.gatt(), 128, BluetoothGatt.GATT_FAILURE);

        List<Integer> chunks = new ArrayList<>();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The app's own callback is kept so the wrapper below can forward each write result to it.
        BluetoothGattCallback app = shadowOf(grill.gatt()).getGattCallback();
        // The stack reports each write later, not from inside writeCharacteristic.
        shadowOf(grill.gatt()).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue();
                chunks.add(value.length);
                received.write(value, 0, value.length);
                if (chunks.size() < 10) { // a chunker that never ends fails instead of hanging
                    // Forwarding is posted to the main looper, so the manager sees each write as
                    // finished only when the looper runs.
                    new Handler(Looper.getMainLooper()).post(() -> app.onCharacteristicWrite(gatt, c, status));
                }
            }
        });
        // Bytes 0 to 49 make any lost, repeated or reordered chunk show up in the final
        // comparison.
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        manager.queueData(data);
        // Before the looper runs, only the first chunk has gone out, which proves the manager
        // waits for a write callback before sending the next one.
        assertEquals(Collections.singletonList(20), chunks);
        FakeGrill.idle(Duration.ZERO);
        // At 20 bytes per chunk, the 50 bytes go out as 20 + 20 + 10.
        assertEquals(Arrays.asList(20, 20, 10), chunks);
        assertArrayEquals(data, received.toByteArray());
    }
}
