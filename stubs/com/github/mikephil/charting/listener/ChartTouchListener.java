package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart's ChartTouchListener (not served by any registry here): only its
 * gesture type, which the gesture listener's methods take.
 */
public abstract class ChartTouchListener {
    /**
     * Only NONE here; MPAndroidChart also names drag, zoom, tap, fling and others.
     */
    public enum ChartGesture { NONE }
}
