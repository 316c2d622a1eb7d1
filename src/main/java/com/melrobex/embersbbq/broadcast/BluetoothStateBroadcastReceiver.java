/*
 * Turns the system's Bluetooth state broadcasts into ToggleState events and drops the in-between
 * turning-on and turning-off states.
 */
package com.melrobex.embersbbq.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrobex.embersbbq.model.ToggleState;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a ToggleState on EventBus when Bluetooth is turned on (enabled) or off (disabled).
 */
public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as ERROR, which matches neither settled state, so nothing is
        // posted.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            ToggleState toggleState = new ToggleState();
            toggleState.enabled = state == BluetoothAdapter.STATE_ON;
            EventBus.getDefault().post(toggleState);
        }
    }
}
