/*
 * Robolectric tests drive the target temperature screen as a user would. Each test opens it with
 * an intent that carries the target index (0 for the grill, 1 and 2 for the probes) and the label
 * to show. It then taps the buttons or drags the scale and checks the toolbar title, the label and
 * the last frame the fake grill received. Confirm writes one frame whose last four hex digits hold
 * the chosen value, then closes the screen. Cancel closes without writing, but on probe screens
 * the same button resets the label instead.
 */
package com.melrobex.embersbbq.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
public class SetTempActivity2Test {
    /**
     * JUnit requires a rule field to be public, and the rule wraps every test in this class.
     */
    @Rule
    public AppTestRule appState = new AppTestRule();

    private FakeGrill grill;

    @Before
    public void connectGrill() {
        // A new grill is made before each test, so lastWritten() is null until a screen writes;
        // the probe reset test relies on that.
        grill = FakeGrill.connected();
    }

    private static Activity open(int target, String label) {
        Intent intent = new Intent(App.appContext, SetTempActivity2.class)
                .putExtra(AppConfig.KEY, target).putExtra(AppConfig.TEMPERATURE_LABEL, label);
        // setup() takes the activity through create, start and resume, so the title and label set
        // from the extras already exist when this returns.
        return Robolectric.buildActivity(SetTempActivity2.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so finishing and writes are in
        // place before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString();
    }

    /** Slides the scale's thumb to y (none: leaves it) and lets go; returns the label then shown. */
    private static String slideTo(Activity activity, Float y) {
        View scale = activity.findViewById(R.id.verticalScale);
        long now = SystemClock.uptimeMillis();
        if (y != null) {
            // Only y varies between calls. No DOWN event precedes this MOVE.
            scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The finger always lifts at y 0, yet with y null the label keeps its opening value, so
        // the value comes from the MOVE and not from where the finger lifts.
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
        return label(activity);
    }

    @Test
    public void grillTargetIsSentOnConfirmAndCancelOnlyCloses() {
        Activity activity = open(0, "225°");
        assertEquals("Set Grill Temp", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("225°", label(activity));
        click(activity, R.id.btn_confirm);
        // 00e1 in the last four digits is 225, the opening value, sent unchanged because nothing
        // moved the scale.
        assertEquals("00190400ff0000e1", grill.lastWritten().toLowerCase());
        assertTrue(activity.isFinishing());

        Activity cancelled = open(0, "300°");
        click(cancelled, R.id.btn_cancel);
        assertTrue(cancelled.isFinishing());
        // Still the first frame: the second screen's 300 was never sent, so cancel wrote no new
        // value.
        assertEquals("00190400ff0000e1", grill.lastWritten().toLowerCase());
    }

    @Test
    public void probeResetSendsTheNoTargetValue() {
        Activity activity = open(1, "60°C");
        assertEquals("Set Meat Probe1", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("Reset", ((TextView) activity.findViewById(R.id.btn_cancel)).getText().toString());
        click(activity, R.id.btn_cancel);
        // On probe screens the cancel button reads Reset and leaves the screen open.
        assertFalse(activity.isFinishing());
        assertEquals("---°F", label(activity));
        assertNull(grill.lastWritten());
        click(activity, R.id.btn_confirm);
        // 1000 in hex is 4096, the no-target value, sent after the reset cleared the label.
        assertEquals("00190400ff021000", grill.lastWritten().toLowerCase());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scaleMapsPositionToValueWithinEachRange() {
        Activity grillScreen = open(0, "300°");
        assertEquals("300°", slideTo(grillScreen, null));
        // A y far above the scale pins it at the top, the grill maximum of 550; a y far below pins
        // it at the minimum of 175.
        assertEquals("550°", slideTo(grillScreen, -1000f));
        assertEquals("175°", slideTo(grillScreen, 100000f));

        Activity probe2 = open(2, "120°");
        assertEquals("Set Meat Probe2", ((TextView) probe2.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("120°", slideTo(probe2, null));
        // The probe range is 50 to 200, against 175 to 550 for the grill.
        assertEquals("200°", slideTo(probe2, -1000f));
        assertEquals("50°", slideTo(probe2, 100000f));
        click(probe2, R.id.btn_confirm);
        // 0032 is 50, the probe minimum left by the last slide; the byte before it reads 03 here,
        // against 00 for the grill and 02 for probe 1.
        assertEquals("00190400ff030032", grill.lastWritten().toLowerCase());

        // A zero target is sent as the no-target value 4096.
        click(open(2, "0°"), R.id.btn_confirm);
        assertEquals("00190400ff031000", grill.lastWritten().toLowerCase());
    }
}
