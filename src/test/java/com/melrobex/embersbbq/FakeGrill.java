package com.melrobex.embersbbq;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.HexUtils;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.UUID;

/**
 * The grill stand-in for tests, on Robolectric's Bluetooth shadows: it advertises to the running
 * scan, accepts the link with its ffe0 service and ffe1 characteristic, sends status frames the
 * way the grill notifies them, and shows what the app wrote.
 */
public class FakeGrill {
    public static final String ADDRESS = "00:11:22:33:AA:BB";
    /**
     * The 16-bit ids ffe0 and ffe1, written out on the Bluetooth base UUID.
     */
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /**
     * Notify carries status frames to the app; write-without-response takes the app's commands.
     */
    public final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE);

    public FakeGrill(String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
    }

    /** A grill the app has connected to, as a tap on it in the device list connects. */
    public static FakeGrill connected() {
        FakeGrill grill = new FakeGrill("Grill");
        BleConnectionManager manager = BleConnectionManager.getInstance();
        manager.initAdapter(App.appContext);
        manager.connectToDevice(App.appContext, new BleDevice(grill.device, null, null), manager.gattCallback);
        grill.acceptConnection();
        return grill;
    }

    /** Shows up in the app's running scan. */
    public void advertise() {
        // Robolectric hands added results only to scans started later, so a running one is told here.
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // An RSSI of -50, stamped with the current clock.
        ScanResult result = new ScanResult(device, null, -50, System.nanoTime());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs the work the scan callbacks posted to the main looper.
        idle(Duration.ZERO);
    }

    /** The link the app opened to this grill. */
    public BluetoothGatt gatt() {
        return BleConnectionManager.getInstance().gatt;
    }

    /** Accepts the link the app opened: connects, offers the service, lets discovery run. */
    public void acceptConnection() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        // The service is offered before the connection is reported, so discovery after connecting
        // finds it.
        shadowOf(gatt()).addDiscoverableService(service);
        shadowOf(gatt()).notifyConnection(ADDRESS);
        // Two seconds of main-looper time let discovery and the work posted after it run.
        idle(Duration.ofSeconds(2));
    }

    /** Drops the link, as a grill switched off does. */
    public void drop() {
        shadowOf(gatt()).notifyDisconnection(ADDRESS);
        idle(Duration.ZERO);
    }

    /** Notifies one status frame given as hex text. */
    public void send(String hexFrame) {
        characteristic.setValue(HexUtils.hexToBytes(hexFrame));
        // Calls the app's own callback directly, as Android does when a notification arrives.
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), characteristic);
        idle(Duration.ZERO);
    }

    /** The bytes the app last wrote to the write characteristic, as hex text. */
    public String lastWritten() {
        byte[] bytes = shadowOf(gatt()).getLatestWrittenBytes();
        // Null when the app has written nothing yet.
        return bytes == null ? null : HexUtils.bytesToHex(bytes);
    }

    public static void idle(Duration time) {
        // Advances Robolectric's paused main-looper clock by time, running every task due by then;
        // ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
