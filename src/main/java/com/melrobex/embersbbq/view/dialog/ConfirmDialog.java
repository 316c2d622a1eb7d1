package com.melrobex.embersbbq.view.dialog;

import android.content.Context;

/**
 * Asks a question with a negative and a positive button.
 */
public class ConfirmDialog extends BaseDialog {
    public ConfirmDialog(Context context, String title, String message, String negativeText, String positiveText, DialogCallback callback) {
        // An empty button text falls back to Cancel or OK; a null negativeText drops that button.
        super(context, title, message, negativeText, positiveText, callback);
    }
}
