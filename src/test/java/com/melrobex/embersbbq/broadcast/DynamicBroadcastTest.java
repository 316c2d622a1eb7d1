/*
 * Checks DynamicBroadcast's receive path when the ActivityManager lists no running processes: the
 * receiver must start MainActivity2 as a launcher entry in a new task, read back from the shadow
 * application's started activities.
 */
package com.melrobex.embersbbq.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.ui2.MainActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DynamicBroadcastTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    @Test
    public void tapWithTheAppProcessGoneLaunchesTheAppInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty process list is the case the test name describes, the app's process gone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        new DynamicBroadcast().onReceive(app, new Intent(app, DynamicBroadcast.class));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), opened.getComponent().getClassName());
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK;
        // the launcher category makes it open as a tap on the app icon does.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
