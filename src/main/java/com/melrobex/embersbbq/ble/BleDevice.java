package com.melrobex.embersbbq.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.melrobex.embersbbq.greendao.CachedDevice;

import java.util.Objects;

/**
 * A grill in the device lists: a live device from a scan, or a remembered one from the database.
 * Two are equal when their addresses are, whichever of the two supplies it.
 */
public class BleDevice {
    private final BluetoothDevice bluetoothDevice;
    private final ScanResult scanResult;
    private final CachedDevice cachedDevice;

    public BleDevice(BluetoothDevice bluetoothDevice, ScanResult scanResult, CachedDevice cachedDevice) {
        this.bluetoothDevice = bluetoothDevice;
        this.scanResult = scanResult;
        this.cachedDevice = cachedDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public CachedDevice getCachedDevice() {
        return cachedDevice;
    }

    /**
     * The live device's address wins, and the remembered one's is the fallback. When neither is
     * set the address is null, and two such devices are equal.
     */
    private String getAddress() {
        if (bluetoothDevice != null) {
            return bluetoothDevice.getAddress();
        }
        return cachedDevice != null ? cachedDevice.mAddress : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BleDevice)) {
            return false;
        }
        return Objects.equals(getAddress(), ((BleDevice) o).getAddress());
    }

    @Override
    public int hashCode() {
        // This hashes the same address that equals compares, so a scanned entry and a remembered
        // entry for one grill become one set or map key.
        return Objects.hashCode(getAddress());
    }
}
