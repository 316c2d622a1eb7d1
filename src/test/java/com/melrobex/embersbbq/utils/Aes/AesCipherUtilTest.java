/*
 * Checks the AES helper in two ways. First, it captures what the helper's demo main prints and
 * looks for the decrypted sample frame. Second, it encrypts one frame twice under the same
 * passphrase and checks that the two ciphertexts differ yet both decrypt back to the frame. While
 * main runs, System.out is swapped for an in-memory stream.
 */
package com.melrobex.embersbbq.utils.Aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AesCipherUtilTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    @Test
    public void mainEncryptsTheSampleFrameAndDecryptsItBack() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before it is read below.
        System.setOut(new PrintStream(printed, true));
        try {
            AesCipherUtil.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString(), printed.toString().contains("After decryption：0019100001e800aff000016b100003e81000100"));
    }

    @Test
    public void eachCipherTextOfOneFrameDiffersAndOnlyItsKeyDecryptsIt() {
        String frame = "0019100000c800e1f0000032003c0046005a1102";
        String cipher = AesCipherUtil.encrypt("grill-key", frame);
        // Only the shape is checked: 160 uppercase hex digits, which is 80 bytes.
        assertTrue(cipher.matches("[0-9A-F]{160}"));
        String again = AesCipherUtil.encrypt("grill-key", frame);
        // Only hex digits 64 to 96 (bytes 32 to 48) are compared, and they must differ between two
        // encryptions of the same frame under the same key.
        assertNotEquals(cipher.substring(64, 96), again.substring(64, 96));
        assertEquals(frame, AesCipherUtil.decrypt("grill-key", cipher));
        assertEquals(frame, AesCipherUtil.decrypt("grill-key", again));
        // A different passphrase must not give back the original frame.
        assertNotEquals(frame, AesCipherUtil.decrypt("other-key", cipher));
        // Generated keys are 40 uppercase hex digits, which is 20 bytes.
        assertTrue(AesCipherUtil.generateRandomKey().matches("[0-9A-F]{40}"));
    }
}
