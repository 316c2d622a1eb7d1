package com.melrobex.embersbbq.utils;

/**
 * Text for log lines: bytes as ByteUtils lists them ("[0a, ff]"), text as it is ("null" for
 * null).
 */
public class DebugFormatter {
    public static final DebugFormatter INSTANCE = new DebugFormatter();

    private DebugFormatter() {
    }

    public String format(byte[] bytes) {
        return ByteUtils.toHexArrayString(bytes);
    }

    public String format(String text) {
        // This resolves to valueOf(Object), so a null String gives "null" instead of throwing.
        return String.valueOf(text);
    }
}
