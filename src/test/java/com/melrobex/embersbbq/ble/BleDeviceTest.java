/*
 * Pins BleDevice equality to one address: the live radio device's address when there is one, else
 * the remembered cached device's. A list built from either kind can then find an entry of the
 * other kind with indexOf.
 */
package com.melrobex.embersbbq.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.greendao.CachedDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private static CachedDevice cached(String address) {
        CachedDevice device = new CachedDevice();
        device.mAddress = address;
        return device;
    }

    @Test
    public void liveAndRememberedGrillsAreOneWhenTheirAddressesMatch() {
        BluetoothDevice radio = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        BleDevice live = new BleDevice(radio, null, null);
        BleDevice remembered = new BleDevice(null, null, cached("00:11:22:33:AA:BB"));
        // Equality holds both ways and the hash codes match, so hash-based sets and maps treat a
        // live and a remembered grill with one address as the same key.
        assertEquals(live, remembered);
        assertEquals(remembered, live);
        assertEquals(live.hashCode(), remembered.hashCode());

        // The live address wins over a remembered one in the same entry.
        assertEquals(live, new BleDevice(radio, null, cached("00:11:22:33:AA:CC")));
        // A remembered grill with another address is a different entry, and a BleDevice never
        // equals the plain BluetoothDevice with its address.
        BleDevice other = new BleDevice(null, null, cached("00:11:22:33:AA:CC"));
        assertNotEquals(live, other);
        assertNotEquals(live, radio);

        // indexOf compares with equals, so the remembered entry finds the live one at index 1.
        List<BleDevice> shown = Arrays.asList(other, live);
        assertEquals(1, shown.indexOf(remembered));
    }
}
