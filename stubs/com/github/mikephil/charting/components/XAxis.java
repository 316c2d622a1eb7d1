package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's XAxis (not served by any registry here): its labels, which the
 * stand-in chart draws along the bottom, come from the formatter set with setValueFormatter.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private ValueFormatter formatter;

    /**
     * Ignored; labels stay at the bottom, not at MPAndroidChart's default top.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }
}
