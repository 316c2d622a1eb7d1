/*
 * Supplies shared toast style defaults: five max lines, elevation 30, centered gravity with zero
 * offsets, and bottom/end padding mirrored from top/start. The subclasses here supply colors, text
 * size, top/start padding and corner radius, converting sizes with dp() and sp().
 */
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 *    desc   : 基类toast样式
 */
public abstract class BaseToastStyle implements IToastStyle {

    /**
     * Read only for its display metrics, so it must be non-null whenever dp() or sp() runs.
     */
    private Context mContext;

    public BaseToastStyle(Context context) {
        this.mContext = context;
    }

    @Override
    public int getMaxLines() {
        return 5;
    }

    @Override
    public int getZ() {
        return 30;
    }

    @Override
    public int getPaddingBottom() {
        // The bottom and end paddings forward to the top and start ones, so a subclass that
        // overrides getPaddingTop() or getPaddingStart() changes both.
        return getPaddingTop();
    }

    @Override
    public int getPaddingEnd() {
        return getPaddingStart();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    /**
     * dp转化px
     */
    protected int dp(float dp) {
        // Scales by screen density, then the int cast truncates: dp(5) at density 1.25 gives 6.25,
        // returned as 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    protected int sp(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
