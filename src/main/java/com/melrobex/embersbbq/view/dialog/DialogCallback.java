package com.melrobex.embersbbq.view.dialog;

import android.os.Bundle;

/**
 * The answer of the app's dialogs: whether the positive button was pressed, and what the dialog
 * hands back (InputNameDialog's name under AppConfig.NAME_KEY).
 */
public interface DialogCallback {
    /**
     * The bundle is never null; a missing key means no value was given.
     */
    void onResult(boolean positive, Bundle bundle);
}
