package com.melrobex.embersbbq.view.slidingRing;

import android.content.Context;

public class DensityUtils {
    /**
     * Converts dp to whole pixels for the screen's density, rounded.
     */
    public static int toPx(Context context, float dp) {
        // For example, 24 dp at density 2.625 gives 63 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
