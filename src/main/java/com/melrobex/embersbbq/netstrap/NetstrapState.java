package com.melrobex.embersbbq.netstrap;

/**
 * A step of Wi-Fi provisioning; NetstrapContext holds the current one.
 */
public interface NetstrapState {
}
