/*
 * Checks the two Wi-Fi list adapters inside a real RecyclerView on a plain Activity. show attaches
 * an adapter together with an item-child click listener that records each clicked position in
 * picked, and row reads one child view of a bound row. The first test checks names and colours by
 * network state and that only the state-1 row reaches the listener; the second checks the name
 * fallbacks and that only the connect button does.
 */
package com.melrobex.embersbbq.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.netstrap.ScanResultSource;
import com.melrobex.embersbbq.netstrap.WifiNetwork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiRVAdapterTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final List<Integer> picked = new ArrayList<>();
    private RecyclerView list;

    /**
     * Idling the main looper lets the RecyclerView run its layout pass; without it
     * findViewHolderForAdapterPosition has no bound holder to return.
     */
    private void show(BaseQuickAdapter<?, ?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The positions this listener records are what each test compares picked against.
        adapter.setOnItemChildClickListener((a, view, position) -> picked.add(position));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for a position that has a bound holder after layout.
     */
    private TextView row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void provisioningListShowsTheConnectedNetworkInRedAndLetsOnlyTheOthersBePicked() {
        WifiNetwork home = new WifiNetwork(new ScanResultSource("Home", new byte[6], 4, -40, 2));
        // State 0 is the row the test name calls connected, drawn in #f44336 and not pickable; the
        // state 1 row is drawn in #4C4C4C.
        home.setState(0);
        // An empty SSID reads "Unknown device" in this adapter, with a capital U.
        WifiNetwork hidden = new WifiNetwork(new ScanResultSource("", new byte[6], 4, -70, 2));
        hidden.setState(1);
        show(new WifiRVAdapter2(List.of(home, hidden)));

        assertEquals("Home", row(0, R.id.tv_name).getText().toString());
        assertEquals(Color.parseColor("#f44336"), row(0, R.id.tv_name).getCurrentTextColor());
        assertEquals("Unknown device", row(1, R.id.tv_name).getText().toString());
        assertEquals(Color.parseColor("#4C4C4C"), row(1, R.id.tv_name).getCurrentTextColor());
        // Both rows' item views are clicked, yet picked ends up holding only 1, so the state 0
        // row's click never reaches the listener.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of(1), picked);
    }

    @Test
    public void scanListNamesEachNetworkBySsidElseBssidAndConnectsFromTheButton() {
        List<ScanResult> results = new ArrayList<>();
        // Three rows cover the fallback: an SSID, an empty SSID that falls back to its BSSID, and
        // neither, which reads "unknown device" in lower case in this adapter.
        for (String[] names : new String[][]{{"Grill-5G", "aa:bb"}, {"", "cc:dd"}, {null, null}}) {
            ScanResult result = new ScanResult();
            result.SSID = names[0];
            result.BSSID = names[1];
            results.add(result);
        }
        show(new WifiRVAdapter(results));

        assertEquals("Grill-5G", row(0, R.id.tv_name).getText().toString());
        assertEquals("cc:dd", row(1, R.id.tv_name).getText().toString());
        assertEquals("unknown device", row(2, R.id.tv_name).getText().toString());
        // The click on the name reports nothing; only tv_connect does, so picked is [2] after both
        // clicks.
        row(2, R.id.tv_name).performClick();
        row(2, R.id.tv_connect).performClick();
        assertEquals(List.of(2), picked);
    }
}
