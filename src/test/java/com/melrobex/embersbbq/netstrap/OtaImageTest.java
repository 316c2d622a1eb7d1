/*
 * Checks that OtaImage hands out its firmware through successive nextChunk calls: 240-byte chunks,
 * a shorter last chunk for any remainder, and null once the bytes are used up, even for an empty
 * image.
 */
package com.melrobex.embersbbq.netstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OtaImageTest {

    private static OtaImage image(int size) {
        byte[] firmware = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte holds its own index, so a chunk's bytes show its offset; the second chunk
            // of 500 starts at 240.
            firmware[i] = (byte) i;
        }
        return new OtaImage(1, 2, 3, 4, new byte[0], firmware);
    }

    @Test
    public void firmwareComesInChunksOf240WithTheRestLastThenNull() {
        OtaImage image = image(500);
        assertEquals(240, image.nextChunk().length);
        byte[] second = image.nextChunk();
        assertEquals(240, second.length);
        assertEquals((byte) 240, second[0]);
        byte[] last = image.nextChunk();
        // 500 bytes split as 240 + 240 + 20, so the third chunk is the short one and ends on byte
        // 499.
        assertEquals(20, last.length);
        assertEquals((byte) 499, last[19]);
        assertNull(image.nextChunk());

        OtaImage exact = image(480);
        assertEquals(240, exact.nextChunk().length);
        assertEquals(240, exact.nextChunk().length);
        assertNull(exact.nextChunk());

        assertNull(image(0).nextChunk());
    }
}
