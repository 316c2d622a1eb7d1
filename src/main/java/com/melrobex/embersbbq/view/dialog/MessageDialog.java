package com.melrobex.embersbbq.view.dialog;

import android.content.Context;

/**
 * Tells something, with one button that answers positive.
 */
public class MessageDialog extends BaseDialog {
    public MessageDialog(Context context, String title, String message, String buttonText, DialogCallback callback) {
        // The null negative text hides that button; an empty buttonText reads OK.
        super(context, title, message, null, buttonText, callback);
    }
}
