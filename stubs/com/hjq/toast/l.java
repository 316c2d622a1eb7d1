package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Toaster library's entry point (not served by any registry here): i keeps the
 * application, t shows a short Android Toast on the main thread.
 */
public final class l {
    private static Application app;

    public static void i(Application application) {
        app = application;
    }

    public static void t(CharSequence text) {
        Runnable show = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
