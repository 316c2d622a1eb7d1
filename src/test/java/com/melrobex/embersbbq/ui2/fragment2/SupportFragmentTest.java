/*
 * Robolectric test for the support tab. Each contact row must start an implicit intent with the
 * right action and data: dial, send mail or view a web page. The manual button must start
 * PdfActivity, whose title and back button are then checked. Taps go through tap, which idles the
 * main looper and returns the intent the application recorded.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.ui2.PdfActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private View support;

    private Intent tap(int id) {
        support.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The application shadow records started intents in order; each call takes the next one
        // not yet taken, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void contactsOpenDialerMailAndWebAndTheManualOpensInPdfScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportFragment fragment = new SupportFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        support = fragment.requireView();

        Intent dial = tap(R.id.tv_toll_free2);
        // ACTION_DIAL only fills in the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());
        Intent mail = tap(R.id.tv_email2);
        // ACTION_SEND carries the address in EXTRA_EMAIL as an array.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent web = tap(R.id.tv_website2);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.vendor.example", web.getDataString());

        Intent manual = tap(R.id.btn_egg1000as);
        assertEquals(PdfActivity.class.getName(), manual.getComponent().getClassName());
        // The PDF screen is built from the same intent, so it gets the extras the button set.
        Activity pdf = Robolectric.buildActivity(PdfActivity.class, manual).setup().get();
        assertEquals("EGG1000AS", ((TextView) pdf.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The toolbar back button finishes the screen.
        pdf.findViewById(R.id.tv_toolbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.isFinishing());
    }
}
