package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.hjq.toast.e;

/**
 *    desc   : 基类toast样式
 */
public abstract class BaseToastStyle implements e {

    /**
     * Held for the life of the style and used only to read display metrics in dp() and sp().
     */
    private Context mContext;

    public BaseToastStyle(Context context) {
        this.mContext = context;
    }

    @Override
    public int a() {
        return 5;
    }

    @Override
    public int b() {
        return 30;
    }

    @Override
    public int c() {
        // c() and d() forward to k() and f(), so a subclass that overrides k() or f() changes
        // both.
        return k();
    }

    @Override
    public int d() {
        return f();
    }

    @Override
    public int e() {
        return Gravity.CENTER;
    }

    @Override
    public int j() {
        return 0;
    }

    @Override
    public int l() {
        return 0;
    }

    /**
     * dp转化px
     */
    protected int dp(float dp) {
        // The cast truncates toward zero. For example, dp(10) at density 2.625 is 26.25, which is
        // returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    protected int sp(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
