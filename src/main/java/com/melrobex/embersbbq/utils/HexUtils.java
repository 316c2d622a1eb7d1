/*
 * Converts between text, bytes and hex strings. Hex input is decoded by looking each digit up in
 * an uppercase digit table. hexToBytes uppercases its input first, but hexToString expects
 * uppercase digits already. bytesToHex outputs lowercase and stringToHex outputs uppercase.
 */
package com.melrobex.embersbbq.utils;

import java.io.ByteArrayOutputStream;

public class HexUtils {

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    //byte字节数组转hex
    public static String bytesToHex(byte[] bytes) {
        // Null or empty input returns null, not an empty string. Each byte is masked to 0 to 255
        // and padded to two digits.
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        int num;
        for (byte aByte : bytes) {
            num = aByte & 0xFF;
            String hexString = Integer.toHexString(num);
            if (hexString.length() < 2) {
                sb.append(0);//补0
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns the digit's value from 0 to 15, or -1 for any character outside "0123456789ABCDEF",
     * including lowercase letters.
     */
    private static byte hexCharToNibble(char c) {
        return (byte) HEX_DIGITS.indexOf(c);
    }


    public static String hexToString(String hex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        // Needs an even length; an odd length throws StringIndexOutOfBoundsException on the final
        // charAt. The bytes are decoded with the platform default charset.
        for (int i = 0; i < hex.length(); i += 2) {
            baos.write((hexCharToNibble(hex.charAt(i)) << 4 | hexCharToNibble(hex.charAt(i + 1))));
        }
        return new String(baos.toByteArray());
    }

    public static String stringToHex(String ascii) {
        // Uses the platform default charset, so one character can give several bytes. Under UTF-8
        // each character of "中文" is three bytes, which makes twelve hex digits in all.
        byte[] in = ascii.getBytes();
        StringBuilder out = new StringBuilder(in.length * 2);
        for (byte b : in) {
            out.append(HEX_DIGITS.charAt((b & 0xf0) >> 4));
            out.append(HEX_DIGITS.charAt((b & 0x0f) >> 0));
        }
        return out.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        // Null or empty input returns null. An odd trailing digit is dropped by the integer
        // division.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
        }
        return d;
    }

    public static void printSamples(String[] args) {
        System.out.println("中文");
        System.out.println(stringToHex("中文"));
        System.out.println(hexToString(stringToHex("中文")));
    }

    public static String charsToHexCodes(String input) {
        String hexCodes = "";
        for (int i = 0; i < input.length(); i++) {
            // 遍历每个字符并将其 Unicode 码转换为十六进制字符串
            int unicodeValue = input.charAt(i);
            // Digits are not padded, so '\n' gives "a" and 'A' gives "41". The joined output
            // cannot be split back into characters.
            String hexValue = Integer.toHexString(unicodeValue);

            // 将十六进制字符串添加到结果字符串中
            hexCodes += hexValue;
        }
        return hexCodes;
    }


    public static String hexToUtf8String(String original) {
        int len = original.length() / 2;
        byte[] mbyte = new byte[len];
        for (int i = 0; i < mbyte.length; i++) {
            int start = i * 2;
            int end = start + 2;
            // A pair that fails to parse leaves a zero byte in its slot. If decoding throws, the
            // hex text itself is returned unchanged.
            try {
                int intVal = Integer.parseInt(original.substring(start, end), 16);
                mbyte[i] = (byte) (intVal & 0xFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            original = new String(mbyte, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }


}
