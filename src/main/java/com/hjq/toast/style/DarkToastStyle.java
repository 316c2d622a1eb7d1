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
    public int m() {
        return 0xEE575757;
    }

    @ColorInt
    @Override
    public int h() {
        return 0xffffffff;
    }

    @Override
    public float g() {
        return sp(16);
    }

    @Override
    public int k() {
        return dp(10);
    }

    @Override
    public int f() {
        return dp(16);
    }

    @Override
    public int i() {
        return dp(5);
    }

    @Override
    public int e() {
        // Gravity.CENTER (0x11) | BOTTOM (0x50) gives 0x51, which is horizontally centred at the
        // bottom, because BOTTOM's bits include CENTER_VERTICAL.
        return super.e() | Gravity.BOTTOM;
    }

    @Override
    public int l() {
        // Replaces the base value of 0 with 100dp, scaled to the screen density.
        return dp(100);
    }
}
