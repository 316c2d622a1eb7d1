/*
 * Binds scan results to list rows, where each BleDevice carries either a live BluetoothDevice or
 * only a CachedDevice. Live devices show in black and get a click listener on the row. Cache-only
 * entries show in gray and get no listener.
 */
package com.melrobex.embersbbq.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.greendao.CachedDevice;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BleRVAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {
    private final int grayColor = Color.parseColor("#ff999999");
    private final int blackColor = Color.parseColor("#000000");

    public BleRVAdapter(@Nullable List<BleDevice> data) {
        super(R.layout.item_rv_ble_data, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, BleDevice item) {
        BluetoothDevice device = item.getBluetoothDevice();

        if (device != null) {
            helper.setTextColor(R.id.tv_name, blackColor);
            // A saved name keyed by address is looked up only when the device reports a name of
            // its own. A device named Grill with saved name Patio shows Patio. An unnamed device
            // falls back to its address, then to Unknown device, and any saved name is ignored.
            if (!TextUtils.isEmpty(device.getName())) {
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
            helper.addOnClickListener(R.id.item);
        } else {
            CachedDevice cachedDevice = item.getCachedDevice();
            if (cachedDevice == null) {
                // With neither a live device nor a cache entry, the method returns without setting
                // text or colour.
                return;
            }
            helper.setTextColor(R.id.tv_name, grayColor);
            // Cached rows prefer mNewName over the stored address.
            if (!TextUtils.isEmpty(cachedDevice.mNewName)) {
                helper.setText(R.id.tv_name, cachedDevice.mNewName);
            } else {
                helper.setText(R.id.tv_name, cachedDevice.mAddress);
            }
        }


    }
}
