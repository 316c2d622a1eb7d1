package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's axis base (not served by any registry here). The stand-in chart
 * draws no grid, so setDrawGridLines has nothing to change.
 */
public class AxisBase extends ComponentBase {
    public void setDrawGridLines(boolean drawGridLines) {
    }
}
