/*
 * Runs a launch with no device: the launcher activity is built through setup, then up to ten
 * looper turns answer each showing AlertDialog with its positive button and each new permission
 * request by granting it. A newly started activity replaces the current one only while the current
 * one is finishing, so the loop stops at the first screen that stays. The visible view tree is
 * then printed depth first and drawn into a bitmap for the PNG.
 */
package com.melrobex.embersbbq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Dtest=Start): launches MainActivity2 as the launcher does, answers each
 * permission prompt as a user allowing it, follows the screens the app opens, then prints the one
 * showing (its activity and visible texts) and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launcher activity, which launch resolves by class name from the intent's
        // component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        // Follows a hand-off only while the current activity is finishing: a screen that starts
        // the next one and finishes is replaced, while one that starts another but stays is the
        // one printed.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null && activity.isFinishing(); ) {
            activity = launch(next);
        }
        System.out.println("Showing: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its size is the screen's; the class's NATIVE
        // graphics mode makes draw paint real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // mkdirs creates target when it's missing and does nothing when it exists, so the file
        // stream below can open.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // Ten rounds bound the dialog-then-request cycles; each round first runs the queued
        // main-thread work, so a dialog or request posted by the last answer shows up.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getLatestDialog is the last dialog created, so isShowing skips one that was already
            // dismissed.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                // A rationale dialog: the user presses OK.
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Back to idling, so the request the OK press leads to is seen in the next round.
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the last request, so seeing the same
            // object again means nothing new was asked and the loop ends.
            if (request == null || request == answered) {
                break;
            }
            answered = request;
            // Granted in the shadow application first, so any check the activity makes in its
            // result handler sees the permissions held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads
            // as allowed.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view) {
        // A view that isn't VISIBLE hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only text a user would read is listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
