/*
 * Robolectric tests for the session tab, which charts stored temperature history and shows live
 * readings. Records are inserted through GreenDao before the fragment is shown. The fragment loads
 * one day's records into a LineChart, with three curves per connection id (grill, probe 1, probe
 * 2), and the date picker swaps in another day's records. Live status frames, parsed by
 * GrillMonitor and posted on EventBus, update the three buttons and also reach the chart.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.greendao.HistoryRecord;
import com.melrobex.embersbbq.model.GrillMonitor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SessionFragment2Test {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private View session;

    private void showSession() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionFragment2 fragment = new SessionFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        session = fragment.requireView();
    }

    /**
     * Each record is one sample: date and time strings, the connection it came from and three
     * temperatures.
     */
    private static void store(String date, String time, long connectionId, int grill, int probe1, int probe2) {
        HistoryRecord record = new HistoryRecord();
        record.date = date;
        record.time = time;
        record.connectionId = connectionId;
        record.grillTemp = grill;
        record.probe1Temp = probe1;
        record.probe2Temp = probe2;
        // Inserted before showSession(), so the fragment finds the records on its first load.
        GreenDaoManager.getInstance().insert(record);
    }

    /** The curves the chart holds, in the order they were added. */
    private List<ILineDataSet> curves() {
        return ((LineChart) session.findViewById(R.id.line_chart)).getLineData().getDataSets();
    }

    private static String points(ILineDataSet curve) {
        StringBuilder text = new StringBuilder();
        for (Entry e : curve.getEntries()) {
            // X and Y are cast to int so whole-number samples read as short pairs such as "0=200
            // 1=210".
            text.append((int) e.getX()).append('=').append((int) e.getY()).append(' ');
        }
        return text.toString().trim();
    }

    private String text(int id) {
        return ((TextView) session.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysHistoryIsDrawnAsCurvesPerConnectionAndAPickedDateReplacesIt() {
        // Today's date in the same pattern the records use, so the fragment's default day matches
        // them.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
        store(today, "10:00", 7L, 200, 100, 90);
        store(today, "10:01", 7L, 210, 110, 95);
        store(today, "11:30", 8L, 300, 150, 120);
        store("2024-03-05", "09:15", 9L, 400, 180, 160);
        showSession();

        List<ILineDataSet> curves = curves();
        // Three records today from connections 7 and 8 give two groups of three curves; the other
        // day's record is left out.
        assertEquals(6, curves.size());
        assertEquals("0=200 1=210", points(curves.get(0)));
        assertEquals("0=100 1=110", points(curves.get(1)));
        assertEquals("0=90 1=95", points(curves.get(2)));
        // X positions count through all of the day's samples: connection 8's single sample sits at
        // 2, after connection 7's 0 and 1, so the groups lie side by side.
        assertEquals("2=300", points(curves.get(3)));
        assertEquals("2=150", points(curves.get(4)));
        assertEquals("2=120", points(curves.get(5)));
        // Colors of the second group's grill, probe 1 and probe 2 curves.
        assertEquals(Color.parseColor("#CD1332"), curves.get(3).getColor());
        assertEquals(Color.parseColor("#4D4D4D"), curves.get(4).getColor());
        assertEquals(Color.parseColor("#999999"), curves.get(5).getColor());
        LineChart chart = session.findViewById(R.id.line_chart);
        // The axis formatter maps an x index back to that sample's time.
        assertEquals("10:01", chart.getXAxis().getValueFormatter().getFormattedValue(1f));
        assertEquals("11:30", chart.getXAxis().getValueFormatter().getFormattedValue(2f));

        session.findViewById(R.id.ll_select_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label has no zero padding while the stored date does, yet the record is still found.
        assertEquals("2024-3-5", text(R.id.tv_time));
        curves = curves();
        // Only one connection that day, so one group of three curves.
        assertEquals(3, curves.size());
        assertEquals("0=400", points(curves.get(0)));
        assertEquals("09:15", chart.getXAxis().getValueFormatter().getFormattedValue(0f));
    }

    @Test
    public void liveReadingsShowOnTheThreeButtons() {
        showSession();
        // The frame's 00c8, 0032 and 0046 fields show as 200, 50 and 70.
        EventBus.getDefault().post(GrillMonitor.getInstance().parseStatus("0019100000c800e1f000003200500046005a1002"));
        assertEquals("200°F", text(R.id.btn_grill));
        assertEquals("50°F", text(R.id.btn_probe_1));
        assertEquals("70°F", text(R.id.btn_probe_2));
        // The frame was stored while the chart is shown: the chart takes it in.
        assertEquals("0=200", points(curves().get(0)));
        // Probe 2 unplugged (03e8).
        EventBus.getDefault().post(GrillMonitor.getInstance().parseStatus("0019100000c800e1f0000032005003e8005a1002"));
        // 03e8 in probe 2's current field shows as dashes with no unit.
        assertEquals("---", text(R.id.btn_probe_2));
    }
}
