package com.melrobex.embersbbq.utils;

import java.util.Locale;

/**
 * The grill's timer is a count of minutes, shown as "HH:MM".
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * "H:M" to minutes, e.g. "1:30" gives 90. Text that is not two numbers around a colon, such as
     * the "--:--" placeholder, throws NumberFormatException.
     */
    public static int parseTimeToMinutes(String time) {
        String[] parts = time.split(":");
        if (parts.length != 2) {
            throw new NumberFormatException("Not a time: " + time);
        }
        // Spaces around either number are allowed. Minutes above 59 are added as they are, e.g.
        // "0:90" gives 90.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * The timer value as "HH:MM", e.g. 90 gives "01:30"; parseTimeToMinutes reads it back to the
     * same number.
     */
    public static String formatMinutes(int value) {
        // Hours grow past two digits when needed, e.g. 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
    }
}
