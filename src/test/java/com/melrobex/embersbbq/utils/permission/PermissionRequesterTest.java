/*
 * Runs the device-list screen's permission check under Robolectric. With location and storage
 * already granted, only Bluetooth scan and connect are requested. A partial denial and a later
 * full grant are then observed through the messages logged under the LogUtils tag.
 */
package com.melrobex.embersbbq.utils.permission;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.ui2.BleListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * Returns, in order, every message logged under the LogUtils tag.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtils")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void deviceListAsksForBluetoothAndHearsTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these first leaves only the two Bluetooth permissions to request.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE);
        BleListActivity activity = Robolectric.buildActivity(BleListActivity.class).setup().get();

        activity.checkPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, request.requestedPermissions);
        // Results match the requested permissions by index: scan is granted and connect is denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The denial message names the permission that was refused.
        assertTrue(logged().contains("onDenied:permission::" + BLUETOOTH_CONNECT));

        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        // With both Bluetooth permissions granted, the check ends by logging onGranted as its
        // newest message.
        activity.checkPermissions();
        assertEquals("onGranted", logged().get(logged().size() - 1));
    }
}
