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
    public int m() {
        return 0xff333333;
    }

    @ColorInt
    @Override
    public int h() {
        return 0xffe3e3e3;
    }

    @Override
    public float g() {
        return sp(12);
    }

    @Override
    public int k() {
        return dp(14);
    }

    @Override
    public int f() {
        return dp(16);
    }

    @Override
    public int i() {
        return dp(4);
    }

    @Override
    public int b() {
        // Replaces the base value of 30 with 0. Every other default from BaseToastStyle still
        // applies.
        return 0;
    }
}
