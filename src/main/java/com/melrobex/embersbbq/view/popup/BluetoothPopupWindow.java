package com.melrobex.embersbbq.view.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The Settings screen's Bluetooth list popup. While dismissing on an outside touch is off, touches
 * outside the content are swallowed, so the popup stays until closed.
 */
public class BluetoothPopupWindow extends PopupWindow {

    private boolean dismissOnTouchOutside = true;

    public BluetoothPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Returning true swallows the event; false lets PopupWindow's own handling, including
        // dismissal on an outside touch, go on.
        setTouchInterceptor((view, event) -> !dismissOnTouchOutside && isOutside(view, event));
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    private static boolean isOutside(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Coordinates are local to the content view, so anything below zero, or at its width or
        // height and beyond, is outside.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight());
    }
}
