/*
 * Checks that minutes of the day format as zero-padded "HH:MM" and parse back for each of the 1440
 * values, and that text without digits or without a colon throws.
 */
package com.melrobex.embersbbq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void everyMinuteOfTheDayReadsBackAndThePlaceholderThrows() {
        // 90 minutes is 1 hour and 30 minutes.
        assertEquals("01:30", TimeUtil.formatMinutes(90));
        for (int minutes = 0; minutes < 24 * 60; minutes++) {
            assertEquals(minutes, TimeUtil.parseTimeToMinutes(TimeUtil.formatMinutes(minutes)));
        }
        // Parsing also accepts a one-digit hour.
        assertEquals(90, TimeUtil.parseTimeToMinutes("1:30"));
        assertThrows(NumberFormatException.class, () -> TimeUtil.parseTimeToMinutes("--:--"));
        assertThrows(NumberFormatException.class, () -> TimeUtil.parseTimeToMinutes("90"));
    }
}
