package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's YAxis (not served by any registry here): holds the limit lines
 * added with m, which the stand-in chart draws.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private final List<LimitLine> limitLines = new ArrayList<>();

    public void R0(YAxisLabelPosition position) {
    }

    public void m(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
