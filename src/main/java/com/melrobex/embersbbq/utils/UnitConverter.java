package com.melrobex.embersbbq.utils;

import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.model.GrillMonitor;

/**
 * Temperature units. The grill reports its unit in GrillMonitor.unitFlag (1 is Celsius); history
 * and the decline check keep Fahrenheit.
 */
public class UnitConverter {

    private UnitConverter() {
    }

    /**
     * Celsius to Fahrenheit, rounded to the nearest degree.
     */
    public static int convert(int celsius) {
        // The multiplication stays in int before the float division, e.g. 21 gives 189 / 5f =
        // 37.8, which rounds to 38, and adding 32 gives 70.
        return Math.round(celsius * 9 / 5f) + 32;
    }

    /**
     * "°C" while the grill reports Celsius, "°F" otherwise.
     */
    public static String getUnitSuffix() {
        // Any flag other than 1 counts as Fahrenheit.
        return GrillMonitor.unitFlag == 1 ? AppConfig.CELSIUS_SYMBOL : AppConfig.FAHRENHEIT_SYMBOL;
    }
}
