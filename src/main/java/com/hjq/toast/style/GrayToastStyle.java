/*
 * Compact style: 12sp text, 14dp top and bottom padding, 16dp start and end padding, 4dp corners,
 * and the base class's centered placement with no offset.
 */
package com.hjq.toast.style;

import android.content.Context;

import androidx.annotation.ColorInt;

/**
 *     desc   : 灰色Toast样式
 */
public class GrayToastStyle extends BaseToastStyle {

    public GrayToastStyle(Context context) {
        super(context);
    }

    @ColorInt
    @Override
    public int getBackgroundColor() {
        return 0xff333333;
    }

    @ColorInt
    @Override
    public int getTextColor() {
        return 0xffe3e3e3;
    }

    @Override
    public float getTextSize() {
        return sp(12);
    }

    @Override
    public int getPaddingTop() {
        return dp(14);
    }

    @Override
    public int getPaddingStart() {
        return dp(16);
    }

    @Override
    public int getCornerRadius() {
        return dp(4);
    }

    @Override
    public int getZ() {
        // Overrides the base elevation of 30 with zero.
        return 0;
    }
}
