package com.melrobex.embersbbq.greendao;

/**
 * A grill remembered by address, with its advertised name and the name shown for it.
 */
public class CachedDevice {
    /**
     * This is the row key: saveBleBean updates by this address.
     */
    public String mAddress;
    public String mName;
    public String mNewName;
}
