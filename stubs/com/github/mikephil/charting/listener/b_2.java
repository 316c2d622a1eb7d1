package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart's chart gesture listener (not served by any registry here).
 */
public interface b_2 {
    void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void i(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void d(MotionEvent me);

    void h(MotionEvent me);

    void j(MotionEvent me);

    void g(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void e(MotionEvent me, float x, float y);

    void f(MotionEvent me, float x, float y);
}
