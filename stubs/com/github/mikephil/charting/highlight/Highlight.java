package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's Highlight (not served by any registry here): only the type of a
 * listener argument, since the stand-in chart selects no values.
 */
public class Highlight {
}
