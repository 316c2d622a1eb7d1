/*
 * Drives GrillMonitor with hand-built status frames, either straight into parseStatus or over a
 * connected FakeGrill, and reads the effects from the shadow NotificationManager by id, the shared
 * MediaPlayer, dialogs, toasts and the history table. frame puts eight four-digit hex fields after
 * a fixed 00191000 header. AppTestRule resets the static monitor state before each test, so each
 * test starts with no alarm fired and buffers of 5 and 10. Ids read: 123 grill set reached, 1234
 * and 12345678 the probes, 1235 declining, 3456789 timer finished.
 */
package com.melrobex.embersbbq.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.greendao.HistoryRecord;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.view.dialog.CountdownDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrillMonitorTest {
    /**
     * Notification texts, compared exactly.
     */
    private static final String SET_REACHED = "Grill Set Temperature Reached";
    private static final String PROBE1_REACHED = "Meat Probe1 Set Temperature Reached";
    private static final String PROBE2_REACHED = "Meat Probe2 Set Temperature Reached";
    private static final String TIMER_DONE = "Your grill timer is finished";

    @Rule
    public AppTestRule appState = new AppTestRule();

    private GrillMonitor monitor;

    /**
     * Runs inside the rule, after its reset, so getInstance builds a fresh monitor; the media info
     * provider lets ShadowMediaPlayer accept any data source, which it rejects when it has no info
     * for it.
     */
    @Before
    public void alarmSoundPlays() {
        monitor = GrillMonitor.getInstance();
        // The alarm sound is the app's play.mp3, handed to the player as a file descriptor.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** A status frame: grill, set, timer, probe 1, probe 1 set, probe 2, probe 2 set, status digits. */
    private static String frame(String... fields) {
        // Eight fields after the header make a 40-character frame; in the status field, 1102 sets
        // unitFlag to 1 and 0002 is what the test calls mode 0.
        return "00191000" + String.join("", fields);
    }

    private static String grillAt(int temp) {
        // Grill at temp, set 200 (00c8), timer 5, both probes 03e8 (1000, parsed as no reading)
        // with 0000 targets; %04x turns 200 into 00c8.
        return frame(String.format("%04x", temp), "00c8", "0005", "03e8", "0000", "03e8", "0000", "1002");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        // The text extra of the posted notification, or null when none is posted under that id,
        // which is how the once-only checks read as not fired.
        return notification == null ? null : notification.extras.getString("android.text");
    }

    @Test
    public void alarmsNotifyRingAndTimerDialogStopsThem() throws Exception {
        // The rule leaves MainActivity2.instance null; this test puts a created activity there
        // before the frames that end in the timer dialog.
        MainActivity2.instance = Robolectric.buildActivity(MainActivity2.class).create().get();
        FakeGrill grill = FakeGrill.connected();

        // Connecting re-arms the alarms; they run from 2 s after the first frame.
        String atTargets = frame("00c8", "00c8", "0005", "00be", "00c8", "03e8", "0000", "1002");
        // The first frame only starts the 2 s hold; after idling past it, the same frame sets off
        // grill reached (200 of 200) and probe 1 reached (190 of 200, inside the 10 buffer), and
        // the alarm sound plays.
        grill.send(atTargets);
        FakeGrill.idle(Duration.ofSeconds(2));
        grill.send(atTargets);
        assertEquals(SET_REACHED, text(123));
        assertEquals(PROBE1_REACHED, text(1234));
        assertTrue(GrillMonitor.mediaPlayer.isPlaying());
        MediaPlayer ringing = GrillMonitor.mediaPlayer;

        // The grill falls to 00b4 = 180, 90% of the 200 set point, and the declining warning names
        // that reading in °F.
        grill.send(frame("00b4", "00c8", "0005", "00be", "00c8", "03e8", "0000", "1002"));
        assertEquals("Current Temperature：180°F Grill Temperature Declining", text(1235));

        // A timer of 0000 is finished: it posts the timer notification and shows the
        // CountdownDialog.
        grill.send(frame("00b4", "00c8", "0000", "00be", "00c8", "03e8", "0000", "1002"));
        assertEquals(TIMER_DONE, text(3456789));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CountdownDialog && dialog.isShowing());
        // Pressing the dialog's button writes 00190400ff01f000 to the grill, and stops and
        // releases the ringing player, whose shadow then reaches END.
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("00190400ff01f000", grill.lastWritten().toLowerCase());
        assertFalse(GrillMonitor.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());

        // A tap on the notification opens the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Earlier starts were cleared just before, so the next started activity can only come from
        // this notification's intent.
        shadowOf(notifications()).getNotification(3456789).contentIntent.send();
        FakeGrill.idle(Duration.ZERO);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void framesParseWithSentinelsAsMissingValues() {
        // Sentinels: set 03e8 and probe 1 03e8 read as null, the probe targets 1000 and 4096 read
        // as null, probe 2 0064 is kept, and a timer of f000 reads back as 1000 for both value and
        // display; status 1102 sets unitFlag to 1.
        GrillMonitor status = monitor.parseStatus(frame("00c8", "03e8", "f000", "03e8", "1000", "0064", "4096", "1102"));
        assertEquals("00c8", status.getCurrentTemp());
        assertNull(status.getSetTemp());
        assertEquals("1000", status.getTimerValue());
        assertEquals("1000", status.getTimerDisplay());
        assertNull(status.getProbe1Temp());
        assertNull(status.getProbe1SetTemp());
        assertEquals("0064", status.getProbe2Temp());
        assertNull(status.getProbe2SetTemp());
        assertEquals(1, GrillMonitor.unitFlag);

        // Mode 0 drops the set temperature; a 0000 probe target is none.
        status = monitor.parseStatus(frame("00c8", "00c8", "0030", "0064", "0000", "0064", "0078", "0002"));
        assertNull(status.getSetTemp());
        assertNull(status.getProbe1SetTemp());
        assertEquals("0078", status.getProbe2SetTemp());
        assertEquals("0030", status.getTimerValue());

        // An empty string and a frame one field short (36 characters) both give null, and
        // currentTemp stays at the last good frame's 00c8, not the short frame's 00b4.
        assertNull(monitor.parseStatus(""));
        assertNull(monitor.parseStatus("0019100000b400c8f0000032003c0046005a"));
        assertEquals("00c8", GrillMonitor.currentTemp);
    }

    @Test
    public void historyIsStoredInFahrenheitWithMissingReadingsAsZero() {
        // Status 1102 marks readings stored converted to Fahrenheit: 00c8 = 200 gives 392, 0064 =
        // 100 gives 212, 0019 = 25 gives 77.
        monitor.parseStatus(frame("00c8", "00c8", "0005", "0064", "0000", "0019", "0000", "1102"));
        // A reading of 03e8 is missing and stored as 0; in a 1002 frame probe 2's 0x50 = 80 is
        // stored as it is.
        monitor.parseStatus(frame("03e8", "00c8", "0005", "03e8", "0000", "0050", "0000", "1002"));
        // Missing readings stay 0 in a 1102 frame too, while probe 2's 25 still converts to 77.
        monitor.parseStatus(frame("03e8", "00c8", "0005", "03e8", "0000", "0019", "0000", "1102"));
        String today = new SimpleDateFormat(GrillMonitor.DATE_PATTERN).format(System.currentTimeMillis());
        List<HistoryRecord> rows = GreenDaoManager.getInstance().loadSessionsByTime(today);
        assertEquals(3, rows.size());
        assertEquals(392, rows.get(0).grillTemp);
        assertEquals(212, rows.get(0).probe1Temp);
        assertEquals(77, rows.get(0).probe2Temp);
        assertEquals(0, rows.get(1).grillTemp);
        assertEquals(0, rows.get(1).probe1Temp);
        assertEquals(80, rows.get(1).probe2Temp);
        assertEquals(0, rows.get(2).grillTemp);
        assertEquals(0, rows.get(2).probe1Temp);
        assertEquals(77, rows.get(2).probe2Temp);
    }

    @Test
    public void reachedAlarmsFireOnceAndProbesRearm() {
        // Grill 195 of 200 (buffer 5), both probes 190 of 200 (buffer 10).
        String reached = frame("00c3", "00c8", "0005", "00be", "00c8", "00be", "00c8", "1002");
        monitor.parseStatus(reached);
        assertEquals(SET_REACHED, text(123));
        assertEquals(PROBE1_REACHED, text(1234));
        assertEquals(PROBE2_REACHED, text(12345678));
        notifications().cancelAll();
        // After cancelAll the same frame posts nothing on any of the three ids, since each reached
        // alarm fires once until re-armed.
        monitor.parseStatus(reached);
        assertNull(text(123));
        assertNull(text(1234));
        assertNull(text(12345678));

        // Probe 1 re-arms at 80% of its target (160), not above; probe 2 when pulled out (03e8).
        monitor.parseStatus(frame("00c3", "00c8", "0005", "00a1", "00c8", "00be", "00c8", "1002"));
        // 00a1 = 161 is above 160, so probe 1 stays latched and alarmTriggered stays false.
        assertFalse(GrillMonitor.alarmTriggered);
        // At 00a0 = 160, exactly 80% of the 200 target, probe 1 re-arms and alarmTriggered turns
        // true.
        monitor.parseStatus(frame("00c3", "00c8", "0005", "00a0", "00c8", "00be", "00c8", "1002"));
        assertTrue(GrillMonitor.alarmTriggered);
        GrillMonitor.alarmTriggered = false; // as the link does 2 s later
        // Probe 2 reading 03e8, pulled out, re-arms it the same way.
        monitor.parseStatus(frame("00c3", "00c8", "0005", "00a0", "00c8", "03e8", "00c8", "1002"));
        assertTrue(GrillMonitor.alarmTriggered);
        GrillMonitor.alarmTriggered = false;
        // The reached frame again fires both probes but not the grill, whose set alarm was never
        // re-armed.
        monitor.parseStatus(reached);
        assertEquals(PROBE1_REACHED, text(1234));
        assertEquals(PROBE2_REACHED, text(12345678));
        assertNull(text(123));
    }

    @Test
    public void declineWarnsAtNinetyPercentStepsThenNinetyFiveAndRearmsSetTemperature() {
        // A first frame at 200 sets the base the decline is measured from; with TEMP_DECLINING_KEY
        // false a fall to 180 posts nothing, then the key is turned on for the steps.
        monitor.parseStatus(grillAt(200));
        SpUtils.putBoolean(AppConfig.TEMP_DECLINING_KEY, false);
        monitor.parseStatus(grillAt(180));
        assertNull(text(1235));
        SpUtils.putBoolean(AppConfig.TEMP_DECLINING_KEY, true);

        // Pairs of a reading and whether it warns. They fit each warning taking the warned reading
        // as the next base: 90% of 200 = 180, of 180 = 162, of 162 = 145.8 (146 stays quiet, 145
        // warns), then 95% of 145 = 137.75 (138 quiet, 137 warns).
        int[][] steps = {{181, 0}, {180, 1}, {163, 0}, {162, 1}, {146, 0}, {145, 1}, {138, 0}, {137, 1}};
        for (int[] step : steps) {
            // Cleared before each step, so text(1235) shows only what that step posted.
            notifications().cancelAll();
            monitor.parseStatus(grillAt(step[0]));
            String expected = "Current Temperature：" + step[0] + "°F Grill Temperature Declining";
            assertEquals("at " + step[0], step[1] == 1 ? expected : null, text(1235));
        }
        // The warnings left alarmTriggered set; once it is cleared by hand, as the link does after
        // 2 s, a return to 200 fires set reached again, so the declines re-armed the set alarm.
        assertTrue(GrillMonitor.alarmTriggered);
        GrillMonitor.alarmTriggered = false;
        monitor.parseStatus(grillAt(200));
        assertEquals(SET_REACHED, text(123));
    }

    @Test
    public void timerFinishedNotifiesOnceUntilANonZeroTimerRearms() {
        // Timer 0000 with both probes out (03e8): the first frame notifies and rings, and a repeat
        // after cancelAll posts nothing.
        String done = frame("00c8", "00c8", "0000", "03e8", "0000", "03e8", "0000", "1002");
        monitor.parseStatus(done);
        assertEquals(TIMER_DONE, text(3456789));
        assertTrue(GrillMonitor.mediaPlayer.isPlaying());
        notifications().cancelAll();
        monitor.parseStatus(done);
        assertNull(text(3456789));
        // A non-zero timer posts nothing but re-arms, so the next 0000 frame notifies again.
        monitor.parseStatus(frame("00c8", "00c8", "0001", "03e8", "0000", "03e8", "0000", "1002"));
        assertNull(text(3456789));
        monitor.parseStatus(done);
        assertEquals(TIMER_DONE, text(3456789));

        // With the app's channel turned off by the user, the user is asked to turn it on.
        notifications().createNotificationChannel(new NotificationChannel("channelId", "Grill", NotificationManager.IMPORTANCE_NONE));
        // The channel id channelId at IMPORTANCE_NONE is the app's channel turned off; with it in
        // place, the next timer finish shows a toast asking the user to turn it on.
        monitor.parseStatus(frame("00c8", "00c8", "0001", "03e8", "0000", "03e8", "0000", "1002"));
        monitor.parseStatus(done);
        assertEquals("The notification cannot be turned off, please turn it on manually", ShadowToast.getTextOfLatestToast());
    }
}
