package com.melrobex.embersbbq.utils.storage;

/**
 * The type of App.connectionInfo, which nothing sets or reads yet.
 */
public class ConnectionInfo {
}
