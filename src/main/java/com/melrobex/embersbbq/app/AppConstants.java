package com.melrobex.embersbbq.app;

/**
 * Preference keys outside AppConfig.
 */
public class AppConstants {

    /**
     * Removed from preferences whenever a grill connects over Bluetooth.
     */
    public static final String RESET_ON_CONNECT_KEY = "reset_on_connect_key";
}
