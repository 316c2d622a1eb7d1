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
    public int m() {
        // ARGB value with alpha 0x88, so the black background stays translucent as the class
        // description says.
        return 0x88000000;
    }

    @ColorInt
    @Override
    public int h() {
        return 0xEEFFFFFF;
    }

    @Override
    public float g() {
        return sp(14);
    }

    @Override
    public int k() {
        // Sizes go through dp() and sp(), so they scale with screen density, and text also scales
        // with the font-scale setting.
        return dp(16);
    }

    @Override
    public int f() {
        return dp(24);
    }

    @Override
    public int i() {
        return dp(8);
    }
}
