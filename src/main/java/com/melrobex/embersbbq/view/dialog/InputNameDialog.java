package com.melrobex.embersbbq.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;

/**
 * Asks for a name. The positive answer hands the typed name back under AppConfig.NAME_KEY; with
 * nothing typed the bundle holds no name.
 */
public class InputNameDialog extends BaseDialog {

    private final EditText input;

    public InputNameDialog(Context context, String title, String hint, String negativeText, String positiveText, DialogCallback callback) {
        // The null message hides the message line; the input field is shown instead.
        super(context, title, null, negativeText, positiveText, callback);
        input = findViewById(R.id.et_dialog_input);
        input.setHint(hint);
        input.setVisibility(View.VISIBLE);
    }

    @Override
    Bundle result() {
        Bundle bundle = new Bundle();
        String name = input.getText().toString();
        // Only empty text is left out; text of spaces alone is handed back as typed.
        if (!name.isEmpty()) {
            bundle.putString(AppConfig.NAME_KEY, name);
        }
        return bundle;
    }
}
