/*
 * Drives DaemonService through create and destroy under Robolectric, reading the shadow
 * notification manager and application to see what the service posted and started. After create, a
 * foreground notification with the text Grill Running must be posted under NOTIFICATION_ID. After
 * destroy, that notification must be gone and a start of DaemonService itself must be queued.
 */
package com.melrobex.embersbbq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    @Test
    public void showsGrillRunningInTheForegroundAndStartsItselfAgainWhenDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The text is read from the notification extras under android.text, the key that
        // Notification.EXTRA_TEXT names.
        assertEquals("Grill Running", shadowOf(notifications).getNotification(DaemonService.NOTIFICATION_ID).extras.getString("android.text"));
        assertEquals(DaemonService.NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());

        service.destroy();
        assertNull(shadowOf(notifications).getNotification(DaemonService.NOTIFICATION_ID));
        // The restart shows up as a start intent recorded by the shadow application, not as a new
        // running service.
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), again.getComponent().getClassName());
    }
}
