package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served by any registry here):
 * getFormattedValue turns an axis value into its label.
 */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
