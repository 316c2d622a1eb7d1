/*
 * Converts between primitive values and byte arrays, and between bytes and hex or text. Most
 * methods use the running platform's native byte order, so bytes written on one device read back
 * the same only on a device with the same order. A few helpers always use little-endian or
 * big-endian order. The readXAt methods copy a fixed-width slice through copyBytesRange and decode
 * it with the matching native-order reader.
 */
package com.melrobex.embersbbq.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteUtils {
    /**
     * Splits a short into two bytes, low byte first on little-endian platforms: 0x1234 gives
     * {0x34, 0x12} there and {0x12, 0x34} otherwise.
     */
    public static byte[] shortToBytesNativeOrder(short value) {
        byte[] dest = new byte[2];
        if (isLittleEndian()) {
            dest[0] = (byte) (value & 0xFF);
            dest[1] = (byte) ((value & 0xFF00) >> 8);
        } else {
            dest[1] = (byte) (value & 0xFF);
            dest[0] = (byte) ((value & 0xFF00) >> 8);
        }
        return dest;
    }

    public static short readShortAt(byte[] bytes, int offset) {
        byte[] subBytes = copyBytesRange(bytes, offset, 2);
        return readShortNativeOrder(subBytes);
    }

    /**
     * Copies length bytes starting at offset. Slots past the end of the source stay zero, so a
     * read that runs off the end gets zeros for the missing trailing bytes. A negative offset
     * throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] copyBytesRange(byte[] bytes, int offset, int length) {
        int srcIndex = offset;
        byte[] subBytes = new byte[length];
        int dstIndex = 0;
        while (srcIndex < bytes.length) {
            if (dstIndex >= subBytes.length) break;
            subBytes[dstIndex] = bytes[srcIndex];
            srcIndex++;
            dstIndex++;
        }
        return subBytes;
    }

    /**
     * Needs at least two bytes. Each byte is masked so a negative byte is not sign-extended: 0x80
     * is stored as -128, shifting it left 8 gives 0xFFFF8000, and the 0xFF00 mask keeps only
     * 0x8000.
     */
    public static short readShortNativeOrder(byte[] bytes) {
        if (isLittleEndian()) {
            return (short) ((bytes[1] << 8 & 0xFF00) |
                    (bytes[0] & 0xFF));
        } else {
            return (short) ((bytes[0] << 8 & 0xFF00) |
                    (bytes[1] & 0xFF));
        }
    }

    public static int readIntAt(byte[] bytes, int offset) {
        byte[] subBytes = copyBytesRange(bytes, offset, 4);
        return readIntNativeOrder(subBytes);
    }

    /**
     * Needs at least four bytes. On little-endian platforms bytes[0] is least significant, so
     * {0x01, 0x02, 0x03, 0x04} gives 0x04030201 there and 0x01020304 otherwise.
     */
    public static int readIntNativeOrder(byte[] bytes) {
        if (isLittleEndian()) {
            return bytes[3] << 24 & 0xFF000000 |
                    bytes[2] << 16 & 0xFF0000 |
                    bytes[1] << 8 & 0xFF00 |
                    bytes[0] & 0xFF;
        } else {
            return bytes[0] << 24 & 0xFF000000 |
                    bytes[1] << 16 & 0xFF0000 |
                    bytes[2] << 8 & 0xFF00 |
                    bytes[3] & 0xFF;
        }
    }

    /**
     * The top-byte shift sign-extends, but the byte cast keeps only the low eight bits, so the
     * stored byte is still correct.
     */
    public static byte[] intToBytesNativeOrder(int value) {
        byte[] dest = new byte[4];
        if (isLittleEndian()) {
            dest[0] = (byte) (value & 0xFF);
            dest[1] = (byte) ((value & 0xFF00) >> 8);
            dest[2] = (byte) ((value & 0xFF0000) >> 16);
            dest[3] = (byte) ((value & 0xFF000000) >> 24);
        } else {
            dest[3] = (byte) (value & 0xFF);
            dest[2] = (byte) ((value & 0xFF00) >> 8);
            dest[1] = (byte) ((value & 0xFF0000) >> 16);
            dest[0] = (byte) ((value & 0xFF000000) >> 24);
        }
        return dest;
    }

    public static long readLongAt(byte[] bytes, int offset) {
        byte[] subBytes = copyBytesRange(bytes, offset, 8);
        return readLongNativeOrder(subBytes);
    }

    public static long readLongNativeOrder(byte[] bytes) {
        if (isLittleEndian()) {
            // Each byte is widened to long before shifting. For an int, Java uses the shift count
            // modulo 32, so a shift by 56 would act as a shift by 24.
            return (long) bytes[7] << 56 & 0xFF00000000000000L |
                    (long) bytes[6] << 48 & 0xFF000000000000L |
                    (long) bytes[5] << 40 & 0xFF0000000000L |
                    (long) bytes[4] << 32 & 0xFF00000000L |
                    (long) bytes[3] << 24 & 0xFF000000L |
                    (long) bytes[2] << 16 & 0xFF0000L |
                    (long) bytes[1] << 8 & 0xFF00L |
                    bytes[0] & 0xFFL;
        } else {
            return (long) bytes[0] << 56 & 0xFF00000000000000L |
                    (long) bytes[1] << 48 & 0xFF000000000000L |
                    (long) bytes[2] << 40 & 0xFF0000000000L |
                    (long) bytes[3] << 32 & 0xFF00000000L |
                    (long) bytes[4] << 24 & 0xFF000000L |
                    (long) bytes[5] << 16 & 0xFF0000L |
                    (long) bytes[6] << 8 & 0xFF00L |
                    bytes[7] & 0xFFL;
        }
    }


    /**
     * Shifts the long first and masks afterwards, so each step uses the same 0xFF mask instead of
     * a 64-bit mask.
     */
    public static byte[] longToBytesNativeOrder(long value) {
        byte[] dest = new byte[8];
        if (isLittleEndian()) {
            dest[0] = (byte) (value & 0xFF);
            dest[1] = (byte) ((value >> 8) & 0xFF);
            dest[2] = (byte) ((value >> 16) & 0xFF);
            dest[3] = (byte) ((value >> 24) & 0xFF);
            dest[4] = (byte) ((value >> 32) & 0xFF);
            dest[5] = (byte) ((value >> 40) & 0xFF);
            dest[6] = (byte) ((value >> 48) & 0xFF);
            dest[7] = (byte) ((value >> 56) & 0xFF);
        } else {
            dest[7] = (byte) (value & 0xFF);
            dest[6] = (byte) ((value >> 8) & 0xFF);
            dest[5] = (byte) ((value >> 16) & 0xFF);
            dest[4] = (byte) ((value >> 24) & 0xFF);
            dest[3] = (byte) ((value >> 32) & 0xFF);
            dest[2] = (byte) ((value >> 40) & 0xFF);
            dest[1] = (byte) ((value >> 48) & 0xFF);
            dest[0] = (byte) ((value >> 56) & 0xFF);
        }
        return dest;
    }

    /**
     * Reinterprets the four native-order bytes as IEEE 754 float bits. It is the inverse of
     * floatToBytes on a platform with the same byte order.
     */
    public static float readFloatAt(byte[] bytes, int offset) {
        return Float.intBitsToFloat(readIntNativeOrder(copyBytesRange(bytes, offset, 4)));
    }

    public static byte[] floatToBytes(float value) {
        return intToBytesNativeOrder(Float.floatToIntBits(value));
    }

    public static double readDoubleAt(byte[] bytes, int offset) {
        return Double.longBitsToDouble(readLongNativeOrder(copyBytesRange(bytes, offset, 8)));
    }

    public static byte[] doubleToBytes(double value) {
        return longToBytesNativeOrder(Double.doubleToLongBits(value));
    }


    /**
     * Evaluated on every call; the native order does not change while the process runs.
     */
    private static boolean isLittleEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    /**
     * Always writes the high byte first, whatever the platform order: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytesBigEndian(short value) {
        return new byte[]{
                (byte) (value >> 8 & 0xFF),
                (byte) (value & 0xFF)
        };
    }

    public static char readCharAt(byte[] bytes, int offset) {
        return bytesToChar(copyBytesRange(bytes, offset, 2));
    }

    /**
     * Decodes a UTF-16 code unit stored as two native-order bytes, the inverse of charToBytes.
     */
    public static char bytesToChar(byte[] bytes) {
        if (isLittleEndian()) {
            return (char) ((bytes[1] << 8 & 0xFF00) |
                    (bytes[0] & 0xFF));
        } else {
            return (char) ((bytes[0] << 8 & 0xFF00) |
                    (bytes[1] & 0xFF));
        }
    }

    /**
     * Reads four bytes in little-endian order on every platform. Shifting byte 2 left 24 and then
     * unsigned right 8 puts it at bits 16 to 23 with zero fill, so no mask is needed. Byte 3 also
     * needs no mask, because the left shift by 24 pushes its sign-extended bits out of the int.
     */
    public static int readIntLittleEndian(byte[] bytes) {
        int value1 = bytes[0] & 0xFF |
                bytes[1] << 8 & 0xFF00 |
                bytes[2] << 24 >>> 8;
        return bytes[3] << 24 | value1;
    }

    public static byte[] charToBytes(char input) {
        byte[] buffer = new byte[2];
        if (ByteUtils.isLittleEndian()) {
            buffer[0] = (byte) input;
            buffer[1] = (byte) (input >> 8);
        } else {
            buffer[1] = (byte) input;
            buffer[0] = (byte) (input >> 8);
        }
        return buffer;
    }

    public static double bytesToDouble(byte[] byteArray) {
        long longValue = readLongNativeOrder(byteArray);
        return Double.longBitsToDouble(longValue);
    }

    /**
     * Reads to end of stream through a 4 KB buffer and leaves the stream open. On IOException it
     * prints the trace and returns the bytes read so far, so a failure looks like a short read.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        final int bufLen = 4 * 0x400; // 4KB
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[bufLen];
        int readLen;

        try {
            while ((readLen = inputStream.read(buf)) != -1)
                outputStream.write(buf, 0, readLen);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputStream.toByteArray();
    }


    /**
     * Each pair of characters is parsed as one base-16 byte: "0aff" gives {0x0a, (byte) 0xff}. If
     * a pair is not hex, the trace is printed and the array is returned with that byte and every
     * later one left zero.
     */
    public static byte[] hexToBytes(String s) {

        // A null argument gives null. An odd trailing character is ignored.
        if (s == null) {
            return null;
        } else {
            int l = s.length() / 2;
            byte[] data = new byte[l];
            try {
                int len = s.length();

                if (len == 0) {
                    return new byte[0];
                } else {
                    for (int i = 0; i < l; i++) {
                        data[i] =
                                (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2),
                                        16);

                    }

                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * Writes two lowercase digits per byte. For a Byte argument, %02x formats the unsigned value,
     * so -1 gives "ff".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b == null) {
            return null;
        }
        try {
            for (int i = 0, l = b.length; i < l; i++) {
                sb.append(String.format("%02x", b[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * A limit above the array length is clipped to the length. A zero or negative limit yields an
     * empty string.
     */
    public static String toHexStringLimited(byte[] b, int limit) {
        StringBuilder sb = new StringBuilder();
        if (b == null) {
            return null;
        }
        try {
            if (limit > b.length) {
                limit = b.length;
            }
            for (int i = 0, l = limit; i < l; i++) {
                sb.append(String.format("%02x", b[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Invalid UTF-8 sequences decode to replacement characters instead of throwing.
     */
    public static String bytesToUtf8(byte[] by) {
        return new String(by, Charset.forName("UTF-8"));
    }

    public static byte[] stringToUtf8Bytes(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Reads in little-endian order on every platform: b[0] is the low byte and b[1] the high byte.
     */
    public static short readShortLittleEndian(byte[] b) {
        int a1 = (b[1] & 0xff) << 8;
        return (short) ((b[0] & 0xff) | a1);
    }

    /**
     * Writes in little-endian order on every platform. The unsigned shift for the top byte leaves
     * no sign bits, so it needs no mask.
     */
    public static byte[] intToBytesLittleEndian(int value) {
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) (value >> 8 & 0xFF),
                (byte) (value >> 16 & 0xFF),
                (byte) (value >>> 24)
        };
    }

    /**
     * Any nonzero first byte counts as true. An empty array throws.
     */
    public static boolean bytesToBoolean(byte[] bytes) {
        return bytes[0] != 0;
    }

    /**
     * An offset at or beyond the end reads a zero-filled slot and so returns false.
     */
    public static boolean readBooleanAt(byte[] bytes, int offset) {
        return bytesToBoolean(copyBytesRange(bytes, offset, 1));
    }

    public static byte[] booleanToBytes(boolean value) {
        return new byte[]{(byte) (value ? 1 : 0)};
    }

    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(readIntNativeOrder(bytes));
    }

    /**
     * Charset.forName throws for an unknown or illegal encoding name.
     */
    public static byte[] stringToBytes(String s, String encoding) {
        return s.getBytes(Charset.forName(encoding));
    }

    public static String bytesToString(byte[] by, String encoding) {
        return new String(by, Charset.forName(encoding));
    }

    /**
     * Formats as "[0a, ff]". Null gives the text "null" and an empty array gives "[]". The loop
     * ends only through the return at the last index.
     */
    public static String toHexArrayString(byte[] by) {
        if (by == null) {
            return "null";
        }
        int iMax = by.length - 1;
        if (iMax == -1) {
            return "[]";
        }
        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(String.format("%02x", by[i] & 0xff));
            if (i == iMax) {
                return b.append(']').toString();
            }
            b.append(", ");
        }
    }

}
