/*
 * Robolectric tests for the settings screen, each checking that a control changes what the screen
 * shows and also stores or applies the change elsewhere. The grill name is edited through a dialog
 * and must reach preferences and the home activity already running behind settings. The alert
 * switches and the two buffer counters must be written to SpUtils, and the buffers also into
 * AppConfig's static fields. The Bluetooth row asks for permissions, opens a scan popup, connects
 * to a fake grill and can disconnect it. Views are driven through tap and read through the text
 * helpers.
 */
package com.melrobex.embersbbq.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * The Robolectric application, whose shadow reports started activities and the latest popup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingActivity open() {
        // Built without an intent, so the screen starts only from shared state and preferences.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** A tap, then the main looper runs so the next tap is not debounced. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view so the View overload, also used for dialog and popup
        // content, does the lookup.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void grillNameFromDialogIsSavedAndShownOnHome() {
        // Puts a device that wraps the fake grill's Bluetooth device into BleConnectionManager's
        // static field before the home activity launches.
        BleConnectionManager.device = new BleDevice(new FakeGrill("Grill").device, null, null);
        MainActivity2 main = MainActivity2Test.launch().get();
        tap(main.findViewById(R.id.ll_menu));
        // The menu tap starts settings by intent, and building the screen from that same intent
        // keeps any extras the home screen set.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // No name is saved yet, so this default shows even though the device is named Grill.
        assertEquals("My Gravity Grill", text(settings, R.id.tv_grill_name));

        tap(settings.findViewById(R.id.ll_grill_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Name Your Grill", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText("Patio");
        // The positive button both saves the name and dismisses the dialog, as the next asserts
        // check.
        tap(dialog.findViewById(R.id.btn_dialog_positive));

        assertFalse(dialog.isShowing());
        assertEquals("Set successfully！", ShadowToast.getTextOfLatestToast());
        assertEquals("Patio", text(settings, R.id.tv_grill_name));
        assertEquals("Patio", PrefUtils.getString(AppConfig.GRILL_NAME_KEY, null));
        // The home activity, still alive behind settings, shows the new name without being
        // rebuilt.
        assertEquals("Patio", text(main, R.id.tv_name));
    }

    @Test
    public void alertSwitchesAndBuffersAreSavedAndApplied() {
        SettingActivity settings = open();
        int[] switches = {R.id.switch_grill_set_temperature_reached, R.id.switch_probe_et_temperature_reached,
                R.id.switch_grill_temperature_declining, R.id.switch_reconnect_after_disconnection};
        for (int id : switches) {
            Switch alert = settings.findViewById(id);
            // Every alert starts switched on in a fresh state.
            assertTrue(alert.isChecked());
            tap(alert);
            assertFalse(alert.isChecked());
        }
        // Each default passed is the opposite of the expected value, so these pass only if the
        // taps wrote the keys; the first two are stored as ints, the last two as booleans.
        assertEquals(0, SpUtils.getInt(AppConfig.SET_TEMP_REACHED_KEY, 1));
        assertEquals(0, SpUtils.getInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1));
        assertFalse(SpUtils.getBoolean(AppConfig.TEMP_DECLINING_KEY, true));
        assertFalse(SpUtils.getBoolean(AppConfig.RECONNECT_KEY, true));

        assertEquals("5", text(settings, R.id.tv_grill_temp_buffer));
        assertEquals("10", text(settings, R.id.tv_meat_probe_temp_buffer));
        tap(settings.findViewById(R.id.tv_grill_temp_buffer_add));
        tap(settings.findViewById(R.id.tv_grill_temp_buffer_add));
        tap(settings.findViewById(R.id.tv_meat_probe_temp_buffer_cut));
        // Start values are 5 and 10; two adds make 7 and one cut makes 9.
        assertEquals("7", text(settings, R.id.tv_grill_temp_buffer));
        assertEquals("9", text(settings, R.id.tv_meat_probe_temp_buffer));
        assertEquals(7, SpUtils.getInt(AppConfig.BUFFER1_KEY, 0));
        assertEquals(9, SpUtils.getInt(AppConfig.BUFFER2_KEY, 0));
        // Besides preferences, each change is copied into AppConfig's static buffer fields.
        assertEquals(7, AppConfig.SET_TEMP_BUFFER);
        assertEquals(9, AppConfig.PROBE_TEMP_BUFFER);
    }

    @Test
    public void buffersStayWithinZeroToTwentyFive() {
        // Written before open, so the screen loads the boundary values.
        SpUtils.putInt(AppConfig.BUFFER1_KEY, 0);
        SpUtils.putInt(AppConfig.BUFFER2_KEY, 25);
        SettingActivity settings = open();
        tap(settings.findViewById(R.id.tv_grill_temp_buffer_cut));
        tap(settings.findViewById(R.id.tv_meat_probe_temp_buffer_add));
        // A cut at 0 and an add at 25 leave each value unchanged in the label, in preferences and
        // in the static fields.
        assertEquals("0", text(settings, R.id.tv_grill_temp_buffer));
        assertEquals("25", text(settings, R.id.tv_meat_probe_temp_buffer));
        assertEquals(0, SpUtils.getInt(AppConfig.BUFFER1_KEY, -1));
        assertEquals(25, SpUtils.getInt(AppConfig.BUFFER2_KEY, -1));
        assertEquals(0, AppConfig.SET_TEMP_BUFFER);
        assertEquals(25, AppConfig.PROBE_TEMP_BUFFER);
    }

    @Test
    public void bluetoothPopupScansConnectsClosesAndXDisconnects() {
        // Gives the connection manager its Bluetooth adapter before any scan; the fake grill
        // exists but is not advertising yet.
        BleConnectionManager.getInstance().initAdapter(app);
        FakeGrill grill = new FakeGrill("Grill");
        SettingActivity settings = open();
        assertEquals("Disconnected", text(settings, R.id.tv_ble_name));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_close2).getVisibility());

        tap(settings.findViewById(R.id.ll_bluetooth));
        // The array returned by MainActivity2Test.answer must match these five permissions in this
        // order, and the popup is checked only after that answer.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MainActivity2Test.answer(settings, true));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Bluetooth list", text(popup.getContentView(), R.id.tv_title));

        grill.advertise();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview);
        // Lets 100 ms pass so the advertised grill shows up as row 0 of the list.
        FakeGrill.idle(Duration.ofMillis(100));
        assertEquals("Grill", text(list.getChildAt(0), R.id.tv_name));
        tap(list.getChildAt(0).findViewById(R.id.item));
        grill.acceptConnection();
        // After the grill accepts, the popup is closed, the status reads Connected and the grill
        // name row takes the device's name.
        assertFalse(popup.isShowing());
        assertEquals("Connected", text(settings, R.id.tv_ble_name));
        assertTrue(settings.findViewById(R.id.iv_close2).isShown());
        assertEquals("Grill", text(settings, R.id.tv_grill_name));

        tap(settings.findViewById(R.id.iv_close2));
        assertFalse(BleConnectionManager.getInstance().getConnected());
        assertEquals("Disconnected", text(settings, R.id.tv_ble_name));
        // Disconnecting hides the close icon's parent row, not only the icon.
        assertEquals(View.GONE, ((View) settings.findViewById(R.id.iv_close2).getParent()).getVisibility());

        // A grill that broadcasts no name and has none saved connects; the grill name stays.
        DeviceHolder unnamed = new DeviceHolder();
        unnamed.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        // The holder is posted straight to the default EventBus, which the open screen receives.
        EventBus.getDefault().post(unnamed);
        assertEquals("Connected", text(settings, R.id.tv_ble_name));
        assertEquals("Grill", text(settings, R.id.tv_grill_name));
    }
}
