package com.melrobex.embersbbq.ble;

import java.util.UUID;

/**
 * The grill's Bluetooth profile: service ffe0 with characteristic ffe1, which both notifies the
 * status frames and takes the commands. reset() puts the profile back to these defaults for the
 * next link.
 */
public class BleProfile {

    /**
     * These are the 16-bit ids ffe0 and ffe1 in the Bluetooth base UUID.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Notify and write start on the same ffe1 characteristic. reset() writes all three fields back
     * to these values.
     */
    private UUID serviceUuid = SERVICE_UUID;
    private UUID notifyCharacteristicUuid = CHARACTERISTIC_UUID;
    private UUID writeCharacteristicUuid = CHARACTERISTIC_UUID;

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getNotifyCharacteristicUuid() {
        return notifyCharacteristicUuid;
    }

    public UUID getWriteCharacteristicUuid() {
        return writeCharacteristicUuid;
    }

    public void reset() {
        serviceUuid = SERVICE_UUID;
        notifyCharacteristicUuid = CHARACTERISTIC_UUID;
        writeCharacteristicUuid = CHARACTERISTIC_UUID;
    }
}
