/*
 * Pins the byte and hex helpers without Robolectric. Covered are parsing hex text into bytes and
 * formatting bytes as lowercase hex, whole or limited to a count. Also covered is encoding and
 * decoding primitives in big-endian, little-endian and native order, where a byte with its high
 * bit set must not spill sign into its neighbours. Reads that run past the end of the array are
 * covered too.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexTextBecomesBytesUpToTheFirstBadPair() {
        assertArrayEquals(new byte[]{0x00, 0x19, (byte) 0xff}, ByteUtils.hexToBytes("0019ff"));
        // With odd-length text the last digit is dropped: "abc" gives the single byte 0xab.
        assertArrayEquals(new byte[]{(byte) 0xab}, ByteUtils.hexToBytes("abc"));
        // The output length still follows the text: "01zz03" gives three bytes, and from the bad
        // pair "zz" on every byte stays 0.
        assertArrayEquals(new byte[]{0x01, 0x00, 0x00}, ByteUtils.hexToBytes("01zz03"));
        assertArrayEquals(new byte[0], ByteUtils.hexToBytes(""));
        assertNull(ByteUtils.hexToBytes(null));
    }

    @Test
    public void bytesBecomeTwoLowercaseDigitsEach() {
        byte[] bytes = {0x0a, (byte) 0xff, 0x00};
        assertEquals("0aff00", ByteUtils.toHexString(bytes));
        assertNull(ByteUtils.toHexString(null));
        // The limit counts bytes, not digits, and a limit past the array length prints the whole
        // array.
        assertEquals("0aff", ByteUtils.toHexStringLimited(bytes, 2));
        assertEquals("0aff00", ByteUtils.toHexStringLimited(bytes, 10));
        // A socket read at end of stream returns -1.
        assertEquals("", ByteUtils.toHexStringLimited(bytes, -1));
        assertEquals("[0a, ff, 00]", ByteUtils.toHexArrayString(bytes));
        assertEquals("[]", ByteUtils.toHexArrayString(new byte[0]));
        assertEquals("null", ByteUtils.toHexArrayString(null));
    }

    @Test
    public void numbersRoundTripWithoutSignSpillAndReadsPastTheEndGiveZeros() {
        assertArrayEquals(new byte[]{0x12, 0x34}, ByteUtils.shortToBytesBigEndian((short) 0x1234));
        // The top byte 0x84 makes the int negative, and the low bytes must land unchanged: 01 02
        // 03 84 reads as 0x84030201.
        assertEquals(0x84030201, ByteUtils.readIntLittleEndian(new byte[]{0x01, 0x02, 0x03, (byte) 0x84}));
        // The low byte 0xff must not sign-extend over the high byte, so ff 80 reads as 0x80ff.
        assertEquals((short) 0x80ff, ByteUtils.readShortLittleEndian(new byte[]{(byte) 0xff, (byte) 0x80}));
        // -2 in little-endian is fe ff ff ff.
        assertArrayEquals(new byte[]{(byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff}, ByteUtils.intToBytesLittleEndian(-2));

        // Native-order writers and readers are checked only against each other, so these pass
        // whatever the platform's byte order is.
        assertEquals(-2, ByteUtils.readIntAt(ByteUtils.intToBytesNativeOrder(-2), 0));
        assertEquals((short) -300, ByteUtils.readShortAt(ByteUtils.shortToBytesNativeOrder((short) -300), 0));
        assertEquals(-2L, ByteUtils.readLongAt(ByteUtils.longToBytesNativeOrder(-2L), 0));
        // The low byte 0x88 has its high bit set, so this round trip catches sign spill into the
        // other seven bytes.
        assertEquals(0x0102030405060788L, ByteUtils.readLongAt(ByteUtils.longToBytesNativeOrder(0x0102030405060788L), 0));
        assertEquals(-1.5f, ByteUtils.readFloatAt(ByteUtils.floatToBytes(-1.5f), 0), 0f);
        assertEquals(Math.PI, ByteUtils.readDoubleAt(ByteUtils.doubleToBytes(Math.PI), 0), 0d);
        assertEquals('\u00e9', ByteUtils.readCharAt(ByteUtils.charToBytes('\u00e9'), 0));

        // Reading four bytes from index 2 of a 2-byte array gives 0 instead of throwing.
        assertEquals(0, ByteUtils.readIntAt(new byte[]{1, 2}, 2));
        // Reading at offset 1 gives false even though true was written, which is consistent with
        // reads past the end giving zero.
        assertFalse(ByteUtils.readBooleanAt(ByteUtils.booleanToBytes(true), 1));
    }
}
