package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served by any registry here): the entries of one
 * curve with its colour and line width in dp. The stand-in chart draws a plain polyline, so
 * circles, value texts, highlighting and the curve mode are taken and not drawn.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode { CUBIC_BEZIER }

    private final List<Entry> entries;
    private int color = 0xFF000000;
    private float lineWidth = 1f;

    /**
     * The label is dropped, unlike MPAndroidChart, which keeps it for the legend.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleColor(int circleColor) {
    }

    public void setCircleRadius(float circleRadius) {
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setValueTextSize(float valueTextSize) {
    }

    @Override
    public void setDrawValues(boolean drawValues) {
    }

    public void setHighlightLineWidth(float highlightLineWidth) {
    }

    public void setMode(Mode mode) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
