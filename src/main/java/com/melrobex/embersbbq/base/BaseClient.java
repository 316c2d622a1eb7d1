package com.melrobex.embersbbq.base;

/**
 * The type of UdpClient's client fields, which nothing sets or reads yet.
 */
public class BaseClient {
}
