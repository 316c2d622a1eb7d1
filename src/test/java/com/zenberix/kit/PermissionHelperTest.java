/*
 * Exercises the PermissionHelper singleton against a PermissionActivity. It covers requesting only
 * the missing permissions, sending each answer once to the latest callback, an interrupted request
 * and write-settings requests. It also covers the rationale flow, either through a dialog or
 * through a custom handler. Each callback made by recorder appends "name code granted|denied
 * perms" to one list, so the order of answers is asserted as text. The helper is shared through
 * getInstance, so a callback stored by one call is the one a later answer reaches.
 */
package com.zenberix.kit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrobex.embersbbq.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    private final PermissionHelper helper = PermissionHelper.getInstance();
    private final List<String> answers = new ArrayList<>();

    private PermissionCallback recorder(String name) {
        return new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, String... perms) {
                answers.add(name + " " + requestCode + " granted " + String.join(",", perms));
            }

            @Override
            public void onDenied(int requestCode, String... perms) {
                answers.add(name + " " + requestCode + " denied " + String.join(",", perms));
            }
        };
    }

    @Test
    public void asksOnlyForMissingPermissionsAndTheAnswerReachesTheLatestCallbackOnce() {
        shadowOf(app).grantPermissions(CAMERA);
        // CAMERA is already granted, so only the other two are asked for, under request code 7.
        helper.requestPermissions(activity, 7, recorder("first"), CAMERA, ACCESS_FINE_LOCATION, RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
        // The request is interrupted: the answer comes with empty arrays. Then it is asked again.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        // Asking again with the same code replaces the first callback, and the empty answer before
        // it recorded nothing.
        helper.requestPermissions(activity, 7, recorder("second"), ACCESS_FINE_LOCATION, RECORD_AUDIO);

        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(7, request.requestedPermissions, results);
        // The same answer delivered twice is recorded once, and with one denial only the denied
        // permission is reported.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, results);
        assertEquals(List.of("second 7 denied " + RECORD_AUDIO), answers);

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, RECORD_AUDIO);
        // When every permission is already granted, onGranted runs at once with the permissions in
        // the order passed.
        helper.requestPermissions(activity, 8, recorder("third"), CAMERA, RECORD_AUDIO);
        assertEquals(List.of("second 7 denied " + RECORD_AUDIO, "third 8 granted " + CAMERA + "," + RECORD_AUDIO), answers);

        // Write settings asked without an activity, then with one: the answer reaches the second.
        helper.requestWriteSettings(null, recorder("none"));
        helper.requestWriteSettings(activity, recorder("settings"));
        // With an empty list as its last argument, the settings answer counts as granted and
        // reaches only the callback given with an activity, so "none" records nothing.
        helper.dispatchResult(1, new String[]{Settings.ACTION_MANAGE_WRITE_SETTINGS}, List.of());
        assertEquals("settings 1 granted " + Settings.ACTION_MANAGE_WRITE_SETTINGS, answers.get(2));
    }

    /** Checks the dialog's text, then presses its positive button. */
    private void confirmDialog(int message) {
        // Idling first shows the dialog, and idling after the click runs whatever the button
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rationaleAsksAgainAndAPermanentDenialLeadsToTheAppSettings() {
        // With a rationale for CAMERA, the ask-again dialog appears and confirming it requests
        // CAMERA again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        helper.handleRationale(activity, true, 9, null, CAMERA);
        confirmDialog(R.string.tip_permission_msg_ask);
        assertArrayEquals(new String[]{CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // RECORD_AUDIO has no rationale set, so it is handled as permanently denied, and
        // confirming opens this app's details screen for a result.
        helper.handleRationale(activity, true, 9, null, RECORD_AUDIO);
        confirmDialog(R.string.tip_permission_msg_setting);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        assertEquals("package:" + app.getPackageName(), opened.intent.getDataString());
        assertEquals(PermissionCallback.REQUEST_CODE_SETTINGS, opened.requestCode);
    }

    @Test
    public void withoutDialogTheHandlerHearsOnceARequestAsItsFirstPermissionNeeds() {
        List<String> told = new ArrayList<>();
        CustomRationaleHandler handler = new CustomRationaleHandler() {
            @Override
            public void onShowRationale() {
                told.add("rationale");
            }

            @Override
            public void onPermanentlyDenied() {
                told.add("denied");
            }
        };
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // One call per request: the first permission decides, so the first call gives "denied"
        // from RECORD_AUDIO and the second gives "rationale" from CAMERA.
        helper.handleRationale(activity, false, 9, handler, RECORD_AUDIO, CAMERA, ACCESS_FINE_LOCATION);
        helper.handleRationale(activity, false, 9, handler, CAMERA, RECORD_AUDIO);
        assertEquals(List.of("denied", "rationale"), told);
    }
}
