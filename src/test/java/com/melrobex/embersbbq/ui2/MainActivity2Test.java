/*
 * Tests MainActivity2's start-up under Robolectric and holds helpers that the other activity test
 * reuses. answer plays the system's reply to the last permission request: it grants or denies in
 * the shadow application and feeds the result back as an activity result. launch uses answer to
 * walk the notification prompt and then the Bluetooth prompt, in that order. With no grill chosen,
 * the activity starts DaemonService, opens BleListActivity and finishes. With
 * BleConnectionManager.device set, it stays, switches tabs, connects to a FakeGrill, and a first
 * back press only warns.
 */
package com.melrobex.embersbbq.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.services.DaemonService;
import com.melrobex.embersbbq.utils.BleConnectionManager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The user answers the activity's last permission prompt, as the system hands it back. */
    static String[] answer(Activity activity, boolean allow) {
        // Idles first so that a request queued on the main looper has been made before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED, so allowing needs only the
        // grant in the shadow application.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The names and results extras travel as an activity result under the framework's
        // request-permissions who string, which routes them to the activity's permission callback.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        // Idles again so that any next prompt or dialog the callback queues is in place for the
        // caller.
        shadowOf(Looper.getMainLooper()).idle();
        return request.requestedPermissions;
    }

    /** Launches MainActivity2 as the launcher does and allows notifications and Bluetooth. */
    static ActivityController<MainActivity2> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent must resolve to MainActivity2, which checks the manifest entry point
        // as well.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, answer(controller.get(), true));
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                answer(controller.get(), true));
        return controller;
    }

    @Test
    public void launchAsksPermissionsStartsServiceAndOpensDeviceListWithNoGrillChosen() {
        assertSame(app, App.appContext);
        ActivityController<MainActivity2> controller = launch();
        MainActivity2 activity = controller.get();
        // Set by the time setup returns; after pause, stop and destroy it must be false again, and
        // instance must be cleared.
        assertTrue(App.isForeground);

        ViewGroup tabs = activity.findViewById(R.id.tg_bottom_tabs);
        String[] names = new String[tabs.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_name)).getText().toString();
        }
        assertArrayEquals(new String[]{"Home", "Temps", "Session", "Support"}, names);
        assertTrue(tabs.getChildAt(0).isSelected());
        // The service start is read before the list activity, each taken from the shadow
        // application's record of started intents.
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BleListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(App.isForeground);
        assertNull(MainActivity2.instance);
    }

    @Test
    public void withGrillChosenStaysConnectsAndFirstBackOnlyWarns() {
        FakeGrill grill = new FakeGrill("Grill");
        // Setting the static device before launch is what keeps the activity open instead of
        // sending the user to the device list.
        BleConnectionManager.device = new BleDevice(grill.device, null, null);
        MainActivity2 activity = launch().get();
        assertFalse(activity.isFinishing());
        assertSame(activity, MainActivity2.instance);

        ViewGroup tabs = activity.findViewById(R.id.tg_bottom_tabs);
        assertEquals(4, tabs.getChildCount());
        // Tapping the fourth tab moves the ViewPager to index 3 and selects that tab.
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_main_container)).getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());

        grill.acceptConnection();
        assertTrue(BleConnectionManager.getInstance().getConnected());

        // The first back press only shows the toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("Press again to exit the program！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bluetoothRationaleDialogAsksForBothBluetoothPermissions() {
        // With a rationale due for BLUETOOTH_SCAN, a dialog follows the notification answer
        // instead of the Bluetooth prompt; pressing OK then asks for both Bluetooth permissions.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        answer(activity, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission to access your Bluetooth is required to use this app.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                answer(activity, true));
        assertSame(activity, MainActivity2.instance);
    }
}
