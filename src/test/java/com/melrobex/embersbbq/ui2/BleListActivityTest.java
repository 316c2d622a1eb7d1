/*
 * Drives BleListActivity under Robolectric: after a rationale dialog it asks for location and then
 * file permissions, lists grills and connects to a tapped one. The first test seeds two remembered
 * devices and a saved display name, then advertises a FakeGrill. It checks that the live grill is
 * listed first under its saved name, followed by an unrelated remembered one in grey, and that a
 * tap opens MainActivity2. The second test checks the toasts for refusals, and that a refused
 * location request is not followed by another request.
 */
package com.melrobex.embersbbq.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.greendao.CachedDevice;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BleListActivityTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * Builds a stored device whose current and new names are the same.
     */
    private static CachedDevice remembered(String address, String name) {
        CachedDevice device = new CachedDevice();
        device.mAddress = address;
        device.mName = name;
        device.mNewName = name;
        return device;
    }

    /** The rationale dialog comes first; the user presses OK. */
    private static BleListActivity openAndPressOk() {
        // setup runs create, start and resume, so the rationale dialog is already showing when it
        // returns.
        BleListActivity list = Robolectric.buildActivity(BleListActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return list;
    }

    @Test
    public void listsLiveGrillsFirstThenRememberedOnesAndTapConnectsIntoMain() {
        BleConnectionManager.getInstance().initAdapter(RuntimeEnvironment.getApplication());
        GreenDaoManager.getInstance().saveBleBean(remembered("00:11:22:33:44:01", "Backyard"));
        // The live grill's address is also remembered under an old name, and the pref keyed by
        // that address holds Patio, the name the list must show.
        GreenDaoManager.getInstance().saveBleBean(remembered(FakeGrill.ADDRESS, "Old name"));
        PrefUtils.putString(FakeGrill.ADDRESS, "Patio");
        FakeGrill grill = new FakeGrill("Grill");

        BleListActivity list = openAndPressOk();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity2Test.answer(list, true));
        assertEquals("Location permission granted", ShadowToast.getTextOfLatestToast());
        MainActivity2Test.answer(list, true);
        assertEquals("File permission granted", ShadowToast.getTextOfLatestToast());

        grill.advertise();
        RecyclerView rv = list.findViewById(R.id.id_rv);
        FakeGrill.idle(Duration.ofMillis(100));
        // Two rows, not three: the remembered entry sharing the live grill's address is not listed
        // a second time.
        assertEquals(2, rv.getChildCount());
        TextView live = rv.getChildAt(0).findViewById(R.id.tv_name);
        TextView cached = rv.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("Patio", live.getText().toString());
        assertEquals(Color.BLACK, live.getCurrentTextColor());
        assertEquals("Backyard", cached.getText().toString());
        assertEquals(Color.parseColor("#ff999999"), cached.getCurrentTextColor());
        assertEquals(View.GONE, list.findViewById(R.id.tv_null).getVisibility());

        // The tap starts the connection and acceptConnection completes it; only then is
        // MainActivity2 started and the list finished.
        rv.getChildAt(0).findViewById(R.id.item).performClick();
        grill.acceptConnection();
        assertEquals(MainActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusalsToastAndARefusedLocationStopsTheChain() {
        BleListActivity list = openAndPressOk();
        MainActivity2Test.answer(list, false);
        assertEquals("Location permission refused", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the last request is still the location one, so the refusal led to no
        // further prompt.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertFalse(list.isFinishing());

        // Storage refused beside the notification-policy permission, granted unasked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        list = Robolectric.buildActivity(BleListActivity.class).setup().get();
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, given in the order of the permissions
        // actually requested, with request code 200 passed straight to the callback.
        list.onRequestPermissionsResult(200, shadowOf(list).getLastRequestedPermission().requestedPermissions, new int[]{0, -1, -1});
        assertEquals("File permission refused", ShadowToast.getTextOfLatestToast());
    }
}
