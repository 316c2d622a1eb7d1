/*
 * Binds Wi-Fi ScanResult entries to item_bluetooth rows, labelled by SSID, then BSSID, then
 * unknown device.
 */
package com.melrobex.embersbbq.adapter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrobex.embersbbq.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WifiRVAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

    public WifiRVAdapter(@Nullable List<ScanResult> data) {
        super(R.layout.item_bluetooth, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ScanResult item) {

        // Hidden networks report an empty SSID, so they show their BSSID instead.
        if (!TextUtils.isEmpty(item.SSID)) {
            helper.setText(R.id.tv_name, item.SSID);
        } else if (!TextUtils.isEmpty(item.BSSID)) {
            helper.setText(R.id.tv_name, item.BSSID);
        } else {
            helper.setText(R.id.tv_name, "unknown device");
        }
        // Clicks are registered on the tv_connect view rather than on the whole row.
        helper.addOnClickListener(R.id.tv_connect);
    }
}
