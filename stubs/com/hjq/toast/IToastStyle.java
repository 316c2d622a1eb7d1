package com.hjq.toast;

/**
 * Stand-in for the ToastUtils library's toast style interface (not served by any registry here):
 * the values com.hjq.toast.style.* supply.
 */
public interface IToastStyle {
    int getMaxLines();

    int getZ();

    int getPaddingBottom();

    int getPaddingEnd();

    int getGravity();

    int getPaddingStart();

    float getTextSize();

    int getTextColor();

    int getCornerRadius();

    int getXOffset();

    int getPaddingTop();

    int getYOffset();

    int getBackgroundColor();
}
