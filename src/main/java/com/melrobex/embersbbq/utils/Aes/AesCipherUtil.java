package com.melrobex.embersbbq.utils.Aes;

import android.annotation.SuppressLint;
import android.os.Build;

import com.melrobex.embersbbq.utils.DebugFormatter;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {

    private static final String key = "YOUR_AES_KEY";

    private static final String algorithm = "AES";

    private static final String transformation = "AES/CBC/PKCS5Padding";

    private static final String prngAlgorithm = "SHA1PRNG";

    private static final String hexDigits = "0123456789ABCDEF";

    /**
     * 使用AES算法，通过指定密钥的方式，对需要加密的原文做加密处理，生成加密串
     *
     * @param key       String,密钥
     * @param plainText String。待加密的原文
     * @return String,加密后的文本
     */
    public static String encrypt(String key, String plainText) {
        try {
            byte[] encryptedBytes = encryptBytes(key, plainText.getBytes());
            return toHex(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密。使用AES算法，通过指定密钥的方式，对加密的密文做解密处理，生成解密串
     *
     * @param key            String，密钥。
     * @param encryptedParam String。经加密处理的密文
     * @return String, 解密后的文本
     */
    public static String decrypt(String key, String encryptedParam) {
        try {
            byte[] decryptedBytes = decryptBytes(key, com.melrobex.embersbbq.utils.HexUtils.hexToBytes(encryptedParam));
            return new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 加密。 使用AES算法，通过指定密钥的方式，对需要加密的原文做加密处理，生成加密串
     *
     * @param key       String。密钥
     * @param plainText String。待加密的原文
     * @return byte[]。加密后的文本
     */
    private static byte[] encryptBytes(String key, byte[] plainText) throws Exception {
        byte[] encryptKey = deriveAesKey(key.getBytes());
        SecretKey secretKey = new SecretKeySpec(encryptKey, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);

        System.out.println("HEX.getBytes():" + DebugFormatter.INSTANCE.format(hexDigits.getBytes()));
        System.out.println("new byte[cipher.getBlockSize()]:" + DebugFormatter.INSTANCE.format(new byte[cipher.getBlockSize()]));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(plainText);
    }

    /**
     * 解密。 使用AES算法，通过指定密钥的方式，对需要解密的密文做解密处理，生成解密串
     *
     * @param key       String。密钥
     * @param encrypted byte[]。待解密的密文
     * @return byte[]。解密后的文本
     */
    private static byte[] decryptBytes(String key, byte[] encrypted) throws Exception {
        byte[] kraw = deriveAesKey(key.getBytes());
        SecretKey secretKey = new SecretKeySpec(kraw, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encrypted);
    }

    /**
     * 生成随机密钥
     *
     * @return String。密钥
     */
    public static String generateRandomKey() {
        try {
            SecureRandom prng = SecureRandom.getInstance(prngAlgorithm);
            byte[] seed = new byte[20];
            prng.nextBytes(seed);
            return toHex(seed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成密钥，防止密钥不足16位的情况
     *
     * @param seed byte[]
     * @return byte[],128位长度的密钥
     */
    @SuppressLint("DeletedProvider")
    private static byte[] deriveAesKey(byte[] seed) throws Exception {

        KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
        SecureRandom prng;
        if (Build.VERSION.SDK_INT > 23) {
            prng = SecureRandom.getInstance(prngAlgorithm, new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            prng = SecureRandom.getInstance(prngAlgorithm, "Crypto");
        } else {
            prng = SecureRandom.getInstance(prngAlgorithm);
        }

        prng.setSeed(seed);
        kgen.init(128, prng);
        SecretKey secretKey = kgen.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * 将字节数组对象转换成十六进制形式的字符串
     *
     * @param b byte[]字节数组
     * @return String 十六进制形式的字符串描述
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(stringBuffer, b[i]);
        }
        return stringBuffer.toString();
    }

    /**
     * Private Function for byte TO Hex.
     *
     * @param stringBuffer StringBuffer
     * @param b            byte
     */
    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        stringBuffer.append(hexDigits.charAt((b >> 4) & 0x0F));
        stringBuffer.append(hexDigits.charAt(b & 0x0F));
    }

    public static void main(String args[]) {
        System.out.println("key：" + key);

        String nkey = generateRandomKey();
        System.out.println("新密钥generateKey()：" + nkey);

        final String oraw = "0019100001e800aff000016b100003e81000100";

        System.out.println("Before encryption：" + oraw);

        String ecrSting = AesCipherUtil.encrypt(key, oraw);
        System.out.println("After encryption：" + ecrSting);

        String decSting = AesCipherUtil.decrypt(key, ecrSting);
        System.out.println("After decryption：" + decSting);
    }
}
