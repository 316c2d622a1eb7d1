package com.github.mikephil.charting.data;

import com.github.mikephil.charting.f.b.f;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's chart data (not served by any registry here): the data sets a
 * chart shows; a adds one, q hands them back.
 */
public class k {
    private final List<f> dataSets;

    public k(List<f> dataSets) {
        this.dataSets = dataSets;
    }

    public void a(f dataSet) {
        dataSets.add(dataSet);
    }

    public List<f> q() {
        return dataSets;
    }
}
