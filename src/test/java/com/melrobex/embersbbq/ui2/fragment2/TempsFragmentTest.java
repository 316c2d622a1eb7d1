/*
 * Robolectric test for the temps tab, hosted beside the home tab. After a status frame is posted,
 * the title row must start the grill's set-temperature screen with the last set value, while the
 * roasts row starts nothing.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.ui2.SetTempActivity2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TempsFragmentTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    @Test
    public void titleRowOpensGrillSetTempWithTheLastSetValue() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TempsFragment temps = new TempsFragment();
        // Both fragments are added in one synchronous transaction, so both are live when the frame
        // is posted.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeFragment2()).add(android.R.id.content, temps).commitNow();
        // The grill reports a set temperature of 225 (00e1) to the Home tab, as the link posts it.
        EventBus.getDefault().post(GrillMonitor.getInstance().parseStatus("0019100000c800e1f000003200500046005a1002"));

        View view = temps.requireView();
        view.findViewById(R.id.ll_roasts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The roasts row starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        view.findViewById(R.id.ll_title2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetTempActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(AppConfig.KEY, -1));
        // The label is the bare number, without the degree sign that the home tab's grill row
        // sends.
        assertEquals("225", intent.getStringExtra(AppConfig.TEMPERATURE_LABEL));
    }
}
