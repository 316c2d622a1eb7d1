/*
 * Style with the widest padding of these: 14sp text, 16dp vertical, 24dp horizontal, 8dp corners,
 * centered with no offset.
 */
package com.hjq.toast.style;

import android.content.Context;

import androidx.annotation.ColorInt;

/**
 *    desc   : 半透明黑底样式（toast）
 */
public class LightToastStyle extends BaseToastStyle {

    public LightToastStyle(Context context) {
        super(context);
    }

    @ColorInt
    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    @ColorInt
    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public float getTextSize() {
        return sp(14);
    }

    @Override
    public int getPaddingTop() {
        return dp(16);
    }

    @Override
    public int getPaddingStart() {
        // The base class reuses this for end padding, giving 24dp on both sides.
        return dp(24);
    }

    @Override
    public int getCornerRadius() {
        return dp(8);
    }
}
