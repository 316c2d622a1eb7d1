package com.melrobex.embersbbq.utils;

/**
 * Receives every write completion from the gatt callback and carries on the chunked write that
 * BleConnectionManager.queueData started: one more chunk per completion, until none is pending.
 */
public class ResponseDispatcher {
    private static final ResponseDispatcher instance = new ResponseDispatcher();

    private ResponseDispatcher() {
    }

    public static ResponseDispatcher getInstance() {
        return instance;
    }

    public void onWritten(byte[] value) {
        LogUtils.logDebug("onWritten:" + DebugFormatter.INSTANCE.format(value));
        // The written value is only logged. BleConnectionManager chooses the next chunk without
        // reference to it.
        BleConnectionManager.getInstance().writeNextChunk();
    }
}
