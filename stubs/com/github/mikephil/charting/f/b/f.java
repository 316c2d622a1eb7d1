package com.github.mikephil.charting.f.b;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set interface (not served by any registry here): what
 * the stand-in chart draws of a set.
 */
public interface f {
    List<Entry> getEntries();

    int getColor();

    float getLineWidth();
}
