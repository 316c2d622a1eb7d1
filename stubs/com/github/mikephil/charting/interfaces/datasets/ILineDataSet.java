package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (not served by any registry here): what the
 * stand-in chart draws of a set, and the value-text switch the Session screen sets on each set.
 */
public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();

    float getLineWidth();

    void setDrawValues(boolean drawValues);
}
