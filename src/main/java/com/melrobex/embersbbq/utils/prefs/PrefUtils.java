package com.melrobex.embersbbq.utils.prefs;

import com.melrobex.embersbbq.utils.SpUtils;

/**
 * String preferences on the same store as SpUtils, so a key written here is the key that
 * SpUtils reads or removes. A grill's saved name is stored under its Bluetooth address.
 */
public class PrefUtils {

    private PrefUtils() {
    }

    public static String getString(String key, String defaultValue) {
        return SpUtils.get(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SpUtils.put(key, value);
    }

    /**
     * The name saved for this address, or null when none is saved.
     */
    public static String getSavedName(String address) {
        // The key is the address itself, in the same store as every other preference, so no other
        // key may take the form of an address.
        return SpUtils.get(address, null);
    }
}
