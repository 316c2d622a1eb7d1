/*
 * Reads a color or a string from the given context's resources by resource ID and returns it
 * unchanged.
 */
package com.melrobex.embersbbq.view.slidingRing;

import android.content.Context;

import androidx.annotation.ColorRes;

public class ResourceUtils {
    public static int getColor(Context context, @ColorRes int color) {
        return context.getResources().getColor(color);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
