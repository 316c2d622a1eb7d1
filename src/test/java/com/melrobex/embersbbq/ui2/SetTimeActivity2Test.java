/*
 * Robolectric tests for the timer screen, whose KEY extra carries the time text shown on the home
 * screen. The 24-hour picker starts from that text. Confirm writes one frame to the fake grill,
 * with the picked time in minutes as the last four hex digits, and then closes. Cancel closes
 * without writing, and the "--:--" placeholder starts the picker at 0:00, which confirm sends as
 * the timer-off frame.
 */
package com.melrobex.embersbbq.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetTimeActivity2Test {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private FakeGrill grill;

    @Before
    public void connectGrill() {
        // A new grill is made for each test, so lastWritten() is null until the screen writes; the
        // cancel case checks this.
        grill = FakeGrill.connected();
    }

    private static Activity open(String shownTime) {
        // Unlike on the temperature screen, the KEY extra here is a time string, not an index.
        Intent intent = new Intent(App.appContext, SetTimeActivity2.class).putExtra(AppConfig.KEY, shownTime);
        return Robolectric.buildActivity(SetTimeActivity2.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click queued, so finishing and the write are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerStartsFromShownTimeAndConfirmSendsMinutes() {
        Activity activity = open("01:30");
        TimePicker picker = activity.findViewById(R.id.timePicker);
        assertEquals("Set Timer", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertTrue(picker.is24HourView());
        assertEquals(1, picker.getHour());
        assertEquals(30, picker.getMinute());

        // 23 and 59 are the largest hour and minute a 24-hour picker takes, so confirm sends the
        // top of the range.
        picker.setHour(23);
        picker.setMinute(59);
        click(activity, R.id.btn_confirm);
        // 23:59 is 1439 minutes.
        assertEquals("00190400ff01059f", grill.lastWritten().toLowerCase());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placeholderStartsAtZeroWhichIsSentAsTimerOffAndCancelOnlyCloses() {
        Activity cancelled = open("--:--");
        click(cancelled, R.id.btn_cancel);
        assertTrue(cancelled.isFinishing());
        // Nothing was written, so cancel sends no frame.
        assertNull(grill.lastWritten());

        Activity activity = open("--:--");
        TimePicker picker = activity.findViewById(R.id.timePicker);
        assertEquals(0, picker.getHour());
        assertEquals(0, picker.getMinute());
        click(activity, R.id.btn_confirm);
        // A 0:00 pick is sent not as 0000 but as f000, the value the test name calls timer off.
        assertEquals("00190400ff01f000", grill.lastWritten().toLowerCase());
        assertTrue(activity.isFinishing());
    }
}
