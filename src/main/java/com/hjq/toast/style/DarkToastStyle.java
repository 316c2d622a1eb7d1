/*
 * Bottom-anchored style with 16sp text, 10dp vertical and 16dp horizontal padding (the base class
 * mirrors both), and 5dp corners.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.ColorInt;

/**
 *    desc   : 暗黑色toast样式
 */
public class DarkToastStyle extends BaseToastStyle {

    public DarkToastStyle(Context context) {
        super(context);
    }

    @ColorInt
    @Override
    public int getBackgroundColor() {
        return 0xEE575757;
    }

    @ColorInt
    @Override
    public int getTextColor() {
        return 0xffffffff;
    }

    @Override
    public float getTextSize() {
        return sp(16);
    }

    @Override
    public int getPaddingTop() {
        return dp(10);
    }

    @Override
    public int getPaddingStart() {
        return dp(16);
    }

    @Override
    public int getCornerRadius() {
        return dp(5);
    }

    @Override
    public int getGravity() {
        // CENTER | BOTTOM equals CENTER_HORIZONTAL | BOTTOM, because BOTTOM's vertical bits
        // include CENTER_VERTICAL's. The toast stays horizontally centered but sits at the bottom.
        return super.getGravity() | Gravity.BOTTOM;
    }

    @Override
    public int getYOffset() {
        // With BOTTOM gravity this lifts the toast up from the bottom edge: 100dp at density 2 is
        // 200px.
        return dp(100);
    }
}
