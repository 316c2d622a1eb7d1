/*
 * Binds BleDevice entries to item_bluetooth rows and registers a click listener on the row. Each
 * row shows a saved name if one exists, otherwise the device's reported name, then its address,
 * then Unknown device.
 */
package com.melrobex.embersbbq.adapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BluetoothRVAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {


    public BluetoothRVAdapter(@Nullable List<BleDevice> data) {
        super(R.layout.item_bluetooth, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, BleDevice item) {
        BluetoothDevice device = item.getBluetoothDevice();
        // getBluetoothDevice() is dereferenced without a null check, so a cache-only item would throw here.
        if (!TextUtils.isEmpty(device.getName())) {
            // The saved name replaces the reported one only when the device has a reported name.
            // An unnamed device shows its address even if a saved name exists.
            String deviceName = PrefUtils.getSavedName(device.getAddress());

            if (TextUtils.isEmpty(deviceName)) {
                helper.setText(R.id.tv_name, device.getName());
            } else {
                helper.setText(R.id.tv_name, deviceName);
            }
        } else {
            if (!TextUtils.isEmpty(device.getAddress())) {
                helper.setText(R.id.tv_name, device.getAddress());
            } else {
                helper.setText(R.id.tv_name, "Unknown device");
            }
        }
        // Every row gets the listener, unlike BleRVAdapter, which leaves cache-only rows
        // unclickable.
        helper.addOnClickListener(R.id.item);
    }
}
