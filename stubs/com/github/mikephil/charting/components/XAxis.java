package com.github.mikephil.charting.components;

import com.github.mikephil.charting.d.l;

/**
 * Stand-in for MPAndroidChart's XAxis (not served by any registry here): its labels, which the
 * stand-in chart draws along the bottom, come from the formatter set with u0.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private l formatter;

    public void A0(XAxisPosition position) {
    }

    public void u0(l formatter) {
        this.formatter = formatter;
    }

    public l getValueFormatter() {
        return formatter;
    }
}
