/*
 * Mutable holder for a single BluetoothDevice reference, initially null.
 */
package com.melrobex.embersbbq.model;

import android.bluetooth.BluetoothDevice;

public class DeviceHolder
{
    public BluetoothDevice device;
}
