/*
 * Round-trips between bytes and hex text, and between text and its uppercase hex character codes.
 * Unlike ByteUtils, empty or null input here gives null.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HexUtilsTest {

    @Test
    public void bytesAndHexTextConvertBothWaysInEitherCase() {
        byte[] frame = {0x00, 0x19, (byte) 0xc8, 0x0a};
        assertEquals("0019c80a", HexUtils.bytesToHex(frame));
        assertArrayEquals(frame, HexUtils.hexToBytes("0019c80a"));
        assertArrayEquals(frame, HexUtils.hexToBytes("0019C80A"));
        // An empty array gives null, not an empty string.
        assertNull(HexUtils.bytesToHex(new byte[0]));
        assertNull(HexUtils.bytesToHex(null));
        assertNull(HexUtils.hexToBytes(""));
        assertNull(HexUtils.hexToBytes(null));
    }

    @Test
    public void textConvertsToUppercaseHexAndBack() {
        assertEquals("4772696C6C", HexUtils.stringToHex("Grill"));
        assertEquals("Grill", HexUtils.hexToString(HexUtils.stringToHex("Grill")));
        // Odd-length text throws here instead of dropping the last digit.
        assertThrows(StringIndexOutOfBoundsException.class, () -> HexUtils.hexToString("477"));
        assertEquals("Hi", HexUtils.hexToUtf8String("4869"));
        // The bad pair "zz" becomes a zero character, and decoding carries on with the next pair.
        assertEquals("H\0i", HexUtils.hexToUtf8String("48zz69"));
        // Codes are lowercase and not padded: 'A' is 41 and '\n' is a.
        assertEquals("41a", HexUtils.charsToHexCodes("A\n"));
    }
}
