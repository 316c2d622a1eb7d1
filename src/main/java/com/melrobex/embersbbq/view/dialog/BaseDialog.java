package com.melrobex.embersbbq.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melrobex.embersbbq.R;

/**
 * The layout and buttons the app's dialogs share: a title, a message and up to two buttons. A
 * button press closes the dialog and hands its answer to the callback.
 */
public class BaseDialog extends Dialog {

    /**
     * negativeText null leaves out the negative button; an empty button text reads Cancel or OK.
     */
    BaseDialog(Context context, String title, String message, String negativeText, String positiveText, DialogCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        TextView messageView = findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        // A null or empty message hides the message line instead of leaving it blank.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        Button negative = findViewById(R.id.btn_dialog_negative);
        if (negativeText == null) {
            negative.setVisibility(View.GONE);
        } else {
            // The listener is set only when the button shows, so a null negativeText never yields
            // a negative answer.
            negative.setText(TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText);
            negative.setOnClickListener(view -> answer(false, callback));
        }
        Button positive = findViewById(R.id.btn_dialog_positive);
        positive.setText(TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText);
        positive.setOnClickListener(view -> answer(true, callback));
    }

    /**
     * What the dialog hands back with its answer.
     */
    Bundle result() {
        // An empty bundle, never null, so callbacks can read from it without a check.
        return new Bundle();
    }

    /**
     * Runs only on a button press, after any subclass constructor has finished, so result() may
     * use fields a subclass sets.
     */
    private void answer(boolean positive, DialogCallback callback) {
        // Taken before dismissing, so a subclass reads its views while the dialog still shows
        // them.
        Bundle bundle = result();
        dismiss();
        if (callback != null) {
            callback.onResult(positive, bundle);
        }
    }
}
