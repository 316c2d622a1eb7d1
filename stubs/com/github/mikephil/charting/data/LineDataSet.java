package com.github.mikephil.charting.data;

import com.github.mikephil.charting.f.b.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served by any registry here): the entries of one
 * curve with its colour (y1) and line width in dp (g2). The stand-in chart draws a plain polyline,
 * so circles, value texts, highlight, fill and the curve mode are taken and not drawn.
 */
public class LineDataSet implements f {
    public enum Mode { CUBIC_BEZIER }

    private final List<Entry> entries;
    private int color = 0xFF000000;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public void y1(int color) {
        this.color = color;
    }

    public void g2(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void n2(int circleColor) {
    }

    public void t2(float circleRadius) {
    }

    public void x2(boolean drawCircleHole) {
    }

    public void w2(boolean drawCircles) {
    }

    public void M(float valueTextSize) {
    }

    public void u(boolean drawValues) {
    }

    public void G1(float highlightLineWidth) {
    }

    public void z2(Mode mode) {
    }

    public void R0(boolean enabled) {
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
