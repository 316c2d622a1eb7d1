package com.melrobex.embersbbq.view.dialog;

import android.content.Context;

/**
 * Tells that the grill timer has finished; its one button answers positive.
 */
public class CountdownDialog extends MessageDialog {
    public CountdownDialog(Context context, String title, String message, String buttonText, DialogCallback callback) {
        // As in MessageDialog, there is no negative button, so every answer is positive.
        super(context, title, message, buttonText, callback);
    }
}
