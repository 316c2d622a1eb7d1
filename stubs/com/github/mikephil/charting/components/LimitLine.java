package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's LimitLine (not served by any registry here): a horizontal line at
 * a value, with its line colour and label colour.
 */
public class LimitLine {
    public final float limit;
    public final String label;
    public int lineColor = 0xFFFF0000;
    public int textColor = 0xFF000000;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
