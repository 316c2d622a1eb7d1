/*
 * Records one Wi-Fi network's SSID, BSSID bytes, type, signal strength and version, taken either
 * from the device's current WifiInfo or from a ScanResultSource. State starts at -1, and connected
 * turns true the first time setState gets 0 and is never cleared.
 */
package com.melrobex.embersbbq.netstrap;

import android.net.wifi.WifiInfo;

public class WifiNetwork {

    public int version;
    private int state = -1;
    private String ssid;
    private byte[] bssid;
    private int type;
    private int rssi;
    private boolean connected;


    public WifiNetwork(WifiInfo info) {

        this.ssid = info.getSSID();
        // The BSSID text is encoded as characters in the default charset, not parsed into address
        // bytes.
        this.bssid = info.getBSSID().getBytes();
        this.type = 4;
        this.rssi = info.getRssi();
        this.version = 1;
    }

    public int getType() {

        return type;
    }

    public byte[] getBssid() {

        return bssid;
    }

    public int getState() {
        return state;
    }

    public int getRssi() {

        return rssi;
    }

    public String getSsid() {

        return ssid;
    }

    public boolean isConnected() {

        return connected;
    }

    public void setState(int state) {

        this.state = state;

        // state 0 marks the network as connected
        if (state == 0) {

            connected = true;
        }
    }

    public WifiNetwork(ScanResultSource sr) {

        this.ssid = sr.getSsid();
        this.bssid = sr.getBssid();
        this.type = sr.getType();
        this.rssi = sr.getRssi();
        this.version = sr.version;
    }
}
