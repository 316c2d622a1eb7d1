package com.melrobex.embersbbq.utils.Aes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * The "Crypto" provider whose SHA1PRNG the AES key derivation needs: seeded before first use, it
 * gives the same bytes for the same seed, so one password always derives one key.
 */
public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG seeded deterministically");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    /**
     * State is the SHA-1 of the seeds given so far; output block n is SHA-1(state, n). Used
     * without a seed, it seeds itself from the platform's SecureRandom.
     */
    public static final class Sha1Prng extends SecureRandomSpi {
        private byte[] state;
        private long counter;
        private byte[] block;
        private int blockUsed;

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            if (state != null) {
                digest.update(state);
            }
            digest.update(seed);
            state = digest.digest();
            counter = 0;
            block = null;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            for (int i = 0; i < bytes.length; i++) {
                if (block == null || blockUsed == block.length) {
                    MessageDigest digest = sha1();
                    digest.update(state);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        digest.update((byte) (counter >>> shift));
                    }
                    counter++;
                    block = digest.digest();
                    blockUsed = 0;
                }
                bytes[i] = block[blockUsed++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
