package com.github.mikephil.charting.data;

import com.github.mikephil.charting.f.b.f;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (not served by any registry here): chart data made of
 * line data sets.
 */
public class m extends k {
    public m(List<f> dataSets) {
        super(dataSets);
    }
}
