/*
 * Encrypts and decrypts text under a password. Each encryption draws a random 16-byte salt,
 * derives a 128-bit AES key from the password and salt with PBKDF2-HMAC-SHA256, and encrypts with
 * AES-CBC under a random IV. It returns uppercase hex of salt, IV and ciphertext joined in that
 * order, which decryption splits apart to re-derive the key. The public string methods catch every
 * exception, print it and return null. Random hex keys can also be generated, and main runs a
 * round trip.
 */
package com.melrobex.embersbbq.utils.Aes;

import com.melrobex.embersbbq.utils.DebugFormatter;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {

    private static final String key = "YOUR_AES_KEY";

    private static final String algorithm = "AES";

    private static final String transformation = "AES/CBC/PKCS5Padding";

    private static final String prngAlgorithm = "SHA1PRNG";

    private static final String keyDerivation = "PBKDF2WithHmacSHA256";

    private static final int saltLength = 16;

    private static final int keyDerivationIterations = 10000;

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
            // getBytes here and new String in decrypt both use the platform default charset, so a
            // round trip assumes both sides share it.
            byte[] encryptedBytes = encryptBytes(key, plainText.getBytes());
            // Output length in hex is twice the byte length; a 10-byte text gives 16 salt + 16 IV
            // + 16 ciphertext = 48 bytes, so 96 characters.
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
            // The hex text must hold the salt, IV and ciphertext layout that encrypt produces.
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
     * @return byte[]。加密后的文本：随机盐、随机IV，然后是密文
     */
    private static byte[] encryptBytes(String key, byte[] plainText) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[saltLength];
        random.nextBytes(salt);
        byte[] encryptKey = deriveAesKey(key, salt);
        SecretKey secretKey = new SecretKeySpec(encryptKey, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // The IV is one cipher block long, 16 bytes for AES.
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);

        System.out.println("HEX.getBytes():" + DebugFormatter.INSTANCE.format(hexDigits.getBytes()));
        System.out.println("iv:" + DebugFormatter.INSTANCE.format(iv));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        // PKCS5 padding rounds up to the next multiple of 16, adding a whole block when already
        // aligned; 39 bytes become 48, and 32 become 48.
        byte[] encrypted = cipher.doFinal(plainText);
        // decryptBytes reads salt, IV and ciphertext at these same offsets, so the order here must
        // not change.
        return ByteBuffer.allocate(salt.length + iv.length + encrypted.length).put(salt).put(iv).put(encrypted).array();
    }

    /**
     * 解密。 使用AES算法，通过指定密钥的方式，对需要解密的密文做解密处理，生成解密串
     *
     * @param key       String。密钥
     * @param encrypted byte[]。待解密的密文，以盐和IV开头
     * @return byte[]。解密后的文本
     */
    private static byte[] decryptBytes(String key, byte[] encrypted) throws Exception {
        // The same password and salt always give the same key, which is why the salt travels with
        // the ciphertext.
        byte[] keyBytes = deriveAesKey(key, Arrays.copyOfRange(encrypted, 0, saltLength));
        SecretKey secretKey = new SecretKeySpec(keyBytes, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // With AES, ivEnd = 16 + 16 = 32, where the ciphertext starts.
        int ivEnd = saltLength + cipher.getBlockSize();
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encrypted, saltLength, cipher.getBlockSize()));
        // A wrong password usually fails the padding check and throws, so decrypt returns null.
        return cipher.doFinal(encrypted, ivEnd, encrypted.length - ivEnd);
    }

    /**
     * 生成随机密钥
     *
     * @return String。密钥
     */
    public static String generateRandomKey() {
        try {
            SecureRandom prng = SecureRandom.getInstance(prngAlgorithm);
            // 20 random bytes give a 40-character hex key.
            byte[] seed = new byte[20];
            prng.nextBytes(seed);
            return toHex(seed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 由密码和盐生成密钥（PBKDF2），防止密钥不足16位的情况
     *
     * @param password String
     * @param salt     byte[]
     * @return byte[],128位长度的密钥
     */
    private static byte[] deriveAesKey(String password, byte[] salt) throws Exception {

        SecretKeyFactory factory = SecretKeyFactory.getInstance(keyDerivation);
        // The iteration count and 128-bit output size must stay the same between encryption and
        // decryption, or older data no longer decrypts.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, keyDerivationIterations, 128);
        return factory.generateSecret(spec).getEncoded();
    }

    /**
     * 将字节数组对象转换成十六进制形式的字符串
     *
     * @param b byte[]字节数组
     * @return String 十六进制形式的字符串描述
     */
    public static String toHex(byte[] b) {
        // A null array gives an empty string rather than an exception.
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
        // The mask removes sign extension; for byte -1 (0xFF), b >> 4 is -1, and masking gives 15,
        // so 'F'.
        stringBuffer.append(hexDigits.charAt((b >> 4) & 0x0F));
        stringBuffer.append(hexDigits.charAt(b & 0x0F));
    }

    public static void main(String args[]) {
        System.out.println("key：" + key);

        String newKey = generateRandomKey();
        System.out.println("新密钥generateKey()：" + newKey);

        // This 39-character text pads to 48 bytes, so the hex output is (16 + 16 + 48) × 2 = 160
        // characters.
        final String plainText = "0019100001e800aff000016b100003e81000100";

        System.out.println("Before encryption：" + plainText);

        String encrypted = AesCipherUtil.encrypt(key, plainText);
        System.out.println("After encryption：" + encrypted);

        String decrypted = AesCipherUtil.decrypt(key, encrypted);
        System.out.println("After decryption：" + decrypted);
    }
}
