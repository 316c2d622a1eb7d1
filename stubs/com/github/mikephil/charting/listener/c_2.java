package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.d;

/**
 * Stand-in for MPAndroidChart's value selection listener (not served by any registry here).
 */
public interface c_2 {
    void b(Entry e, d h);

    void c();
}
