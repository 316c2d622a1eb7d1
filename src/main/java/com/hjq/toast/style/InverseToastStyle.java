/*
 * Keeps LightToastStyle's text size, padding and 8dp corners, and replaces only the background and
 * text colors.
 */
package com.hjq.toast.style;

import android.content.Context;

import androidx.annotation.ColorInt;

/**
 *    desc   : 反色样式 Toast
 */
public class InverseToastStyle extends LightToastStyle {

    public InverseToastStyle(Context context) {
        super(context);
    }

    @ColorInt
    @Override
    public int getBackgroundColor() {
        return 0xFFEAEAEA;
    }

    @ColorInt
    @Override
    public int getTextColor() {
        return 0xBB000000;
    }
}
