/*
 * Holds one Wi-Fi scan entry as it was given to the constructor.
 */
package com.melrobex.embersbbq.netstrap;

/**
 * A Wi-Fi network as a provisioning scan reports it, the source WifiNetwork copies from.
 */
public class ScanResultSource {
    /**
     * Public and not final, unlike the other fields, so callers can overwrite it after
     * construction.
     */
    public int version;
    private final String ssid;
    private final byte[] bssid;
    private final int type;
    private final int rssi;

    public ScanResultSource(String ssid, byte[] bssid, int type, int rssi, int version) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.type = type;
        this.rssi = rssi;
        this.version = version;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Gives out the stored array itself, so writing to the returned array also changes this
     * entry's BSSID.
     */
    public byte[] getBssid() {
        return bssid;
    }

    public int getType() {
        return type;
    }

    public int getRssi() {
        return rssi;
    }
}
