/*
 * Bundles a firmware image with its ids, checksum and header, and hands out the firmware in order
 * as chunks of at most 240 bytes. The cursor is the only state that changes: each nextChunk call
 * moves it forward and nothing resets it, so the firmware can be read through only once.
 */
package com.melrobex.embersbbq.netstrap;

import java.nio.ByteBuffer;

public class OtaImage {

    public static final int CHUNK_SIZE = 240;

    private long projectId;
    private long chipId;
    private long firmwareId;
    private long checksum;

    private byte[] header;
    private byte[] firmware;

    private int cursor;

    public OtaImage(long projectId, long chipId, long firmwareId, long checksum, byte[] header, byte[] firmware) {

        this.projectId = projectId;
        this.chipId = chipId;
        this.firmwareId = firmwareId;
        this.checksum = checksum;

        this.header = header;
        this.firmware = firmware;
    }

    public long getChecksum() {

        return checksum;
    }

    public long getChipId() {

        return chipId;
    }

    public long getFirmwareId() {

        return firmwareId;
    }

    public byte[] getHeader() {

        return header;
    }

    public long getProjectId() {

        return projectId;
    }

    /**
     * Returns the next firmware chunk of at most CHUNK_SIZE bytes and advances the cursor,
     * or null once the whole firmware has been read.
     */
    public byte[] nextChunk() {

        if (cursor < firmware.length) {

            byte[] buf;

            int len = CHUNK_SIZE;

            // For 500 bytes, cursors 0 and 240 give full chunks and cursor 480 gives the last 20
            // bytes; an exact fit also lands here, with len still 240.
            if (cursor + CHUNK_SIZE >= firmware.length) {

                len = firmware.length - cursor;
            }

            buf = ByteBuffer.allocate(len).put(this.firmware, cursor, len).array();

            cursor += len;

            return buf;
        }

        else {

            return null;
        }
    }

    public int getFirmwareSize() {
        return firmware.length;
    }

    @Override
    public String toString() {
        // Ids print as at least four hex digits and the checksum as at least eight.
        return "OtaImage{" +
                "projectId=" + String.format("0x%04X", projectId) +
                ", chipId=" + String.format("0x%04X", chipId) +
                ", firmwareId=" + String.format("0x%04X", firmwareId) +
                ", checksum=" + String.format("0x%08X", checksum) +
                ", cursor=" + cursor +
                '}';
    }
}
