/*
 * Binds WifiNetwork entries to item_bluetooth rows, showing the SSID or Unknown device and marking
 * the connected network in its own colour.
 */
package com.melrobex.embersbbq.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.netstrap.WifiNetwork;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WifiRVAdapter2 extends BaseQuickAdapter<WifiNetwork, BaseViewHolder> {

    public WifiRVAdapter2(@Nullable List<WifiNetwork> data) {
        super(R.layout.item_bluetooth, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WifiNetwork item) {

        if (!TextUtils.isEmpty(item.getSsid())) {
            helper.setText(R.id.tv_name, item.getSsid());
        } else {
            helper.setText(R.id.tv_name, "Unknown device");
        }
        // The connected network is shown in red and gets no click listener, so only other networks
        // can be picked. The rest are dark gray and clickable on the whole row.
        if (item.isConnected()) {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#f44336"));
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#4C4C4C"));
            helper.addOnClickListener(R.id.item);
        }


    }
}
