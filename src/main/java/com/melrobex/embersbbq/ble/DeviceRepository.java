package com.melrobex.embersbbq.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Scans for grills with the default adapter's BluetoothLeScanner. One scan runs at a time: a new
 * scanDevices stops the one before it.
 */
public class DeviceRepository {
    public static final DeviceRepository INSTANCE = new DeviceRepository();

    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    private DeviceRepository() {
    }

    /**
     * Reports every scan result to onDevice. Nothing happens while Bluetooth is off.
     */
    public void scanDevices(Function1<BleDevice, Unit> onDevice) {
        // Any running scan is stopped first, so only the newest callback receives results.
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off (getBluetoothLeScanner returns null then),
        // scanner stays null and no scan starts.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Every advertisement is reported, so onDevice sees the same grill many times.
                // Address equality in BleDevice lets lists drop the repeats.
                onDevice.invoke(new BleDevice(result.getDevice(), result, null));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    // Batched results take the same per-device path. The 0 passed as callbackType
                    // is not read there.
                    onScanResult(0, result);
                }
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
