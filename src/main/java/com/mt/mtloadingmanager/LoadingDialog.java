/*
 * Builds its whole view in code, a padded white row holding a spinner and a text, and sends every
 * public show call through one private show that sets the spinner's visibility, the text and its
 * colour before the dialog appears. dismiss clears the stored callback before calling it, so a
 * later dismiss with no new setCallback calls nothing.
 */
package com.mt.mtloadingmanager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a text. showLoading shows the spinner beside the text;
 * showInfo, showMessage and showError show the text alone, an error in red. The callback set last
 * is told once when the dialog is dismissed.
 */
public class LoadingDialog extends Dialog {

    public interface Callback {
        void onDone();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private Callback callback;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Twenty dp in whole pixels at the screen's density, rounded; at density 2.0 that is 40
        // px, and the text sits half of it (20 px) right of the spinner.
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        textView.setTextSize(16);
        layout.addView(progressBar);
        layout.addView(textView);
        setContentView(layout);
    }

    /**
     * Replaces any earlier callback; only the one set last before a dismiss is called.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showLoading(String text) {
        show(text, true, Color.DKGRAY);
    }

    public void showInfo(String text) {
        show(text, false, Color.DKGRAY);
    }

    public void showMessage(String text) {
        show(text, false, Color.DKGRAY);
    }

    public void showError(String text) {
        show(text, false, 0xFFC62828);
    }

    /**
     * Updates the views before show(), so calling it while the dialog is already up changes the
     * spinner, text and colour in place.
     */
    private void show(String text, boolean loading, int textColor) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(text);
        textView.setTextColor(textColor);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback is taken and cleared before it runs, so a second dismiss, or a callback
        // that dismisses again, can't run it twice.
        Callback done = callback;
        callback = null;
        if (done != null) {
            done.onDone();
        }
    }
}
