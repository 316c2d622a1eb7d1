package com.github.mikephil.charting.d;

/**
 * Stand-in for MPAndroidChart's value formatter (not served by any registry here): h turns an
 * axis value into its label.
 */
public interface l {
    String h(float value);
}
