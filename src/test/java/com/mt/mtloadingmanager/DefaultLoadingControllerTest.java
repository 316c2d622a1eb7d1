/*
 * Checks that the loading controller reuses one dialog for progress text, an error and a later
 * message. It also checks how a callback given with the error or with a dismiss is kept or
 * replaced. The dialog's layout is read by position: child 0 is shown or hidden, and child 1 holds
 * the text.
 */
package com.mt.mtloadingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoadingControllerTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private static ViewGroup content(Dialog dialog) {
        // The first child of the dialog's content frame is the controller's own layout.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void oneDialogShowsEachTextAndTellsTheLastCallbackWhenDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultLoadingController loading = new DefaultLoadingController(activity);
        List<String> done = new ArrayList<>();

        loading.showText("Connecting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Child 0 is visible for plain text and is gone for an error.
        assertEquals(View.VISIBLE, content(dialog).getChildAt(0).getVisibility());
        assertEquals("Connecting", ((TextView) content(dialog).getChildAt(1)).getText().toString());

        loading.showErrorWithCallback("Grill not found", () -> done.add("error"));
        // The error reuses the same dialog instead of opening a second one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, content(dialog).getChildAt(0).getVisibility());
        TextView text = (TextView) content(dialog).getChildAt(1);
        assertEquals("Grill not found", text.getText().toString());
        // The error text is drawn in the opaque colour 0xFFC62828.
        assertEquals(0xFFC62828, text.getCurrentTextColor());

        loading.dismissWithCallback(() -> done.add("dismissed"));
        assertFalse(dialog.isShowing());
        // The dismiss callback replaced the error's callback, so only "dismissed" is recorded and
        // the error's callback never runs.
        assertEquals(List.of("dismissed"), done);
        loading.showMessage("Again");
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Dismissing the reopened dialog directly runs no callback, so the dismiss callback is not
        // kept for later dismissals.
        assertEquals(List.of("dismissed"), done);
    }
}
