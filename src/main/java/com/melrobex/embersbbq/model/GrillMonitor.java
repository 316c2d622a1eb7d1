/*
 * Decodes status frames from the grill into shared temperature and timer fields, stores one
 * history row per frame, and raises alarms and notifications. parseStatus, or parseLegacyStatus
 * for an eight-field layout, splits the frame and fills the fields. It then calls normalizeValues
 * and saveHistoryRecord in order, and calls checkAlarms while modeFlag is 1 and no alarm is
 * triggered. Reached state for the grill set point and both probes lives in SpUtils keys, so it
 * outlives a single frame. Most readings are static, and one singleton serves every caller.
 */
package com.melrobex.embersbbq.model;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.greendao.HistoryRecord;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.melrobex.embersbbq.utils.AssetCopier;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.DebugFormatter;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.NotificationUtils;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.utils.UnitConverter;
import com.melrobex.embersbbq.view.dialog.CountdownDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GrillMonitor
{
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Patterns for the date and time strings stored in each history row.
     */
    public static final String TIME_PATTERN = "HH:mm";

    /**
     * Pieces of the last frame accepted by either parse method; replaced only after the length
     * check passes.
     */
    public ArrayList<String> statusList;

    /**
     * Raw field strings from the latest frame. normalizeValues derives timerValue and timerDisplay
     * from timerRaw and may set the probe readings to null.
     */
    public static String currentTemp = null;
    public static String timerRaw = null;
    public static String timerValue = null;
    public static String timerDisplay = null;


    public static String probe1Temp = null;
    public static String probe2Temp = null;

    /**
     * Decimal digits of rawStatus: stateByte0 is the ones digit, stateByte1 the tens, unitFlag the
     * hundreds, and modeFlag everything from the thousands up. For example, 1120 gives 0, 2, 1 and
     * 1. unitFlag 1 makes history and decline checks pass values through UnitConverter.convert,
     * and modeFlag 1 enables the alarm checks.
     */
    public static int stateByte0 = 1;
    public static int stateByte1 = 0;
    public static int unitFlag = 0;
    public static int modeFlag = 1;


    /**
     * Set points and rawStatus are per-instance fields, unlike the static readings, but the
     * private constructor and getInstance keep a single instance.
     */
    private String setTemp;
    private String probe1SetTemp;
    private String probe2SetTemp;
    private int rawStatus;

    /**
     * The placeholders are compared with String.equals, which is case-sensitive, so VALUE_03E8
     * matches only the lower-case form.
     */
    public static final String VALUE_FFFF = "FFFF";
    public static final String VALUE_1000 = "1000";
    public static final String VALUE_03E8 = "03e8";
    public static final String VALUE_0000 = "0000";
    public static final String VALUE_F000 = "F000";
    public static final String VALUE_0019 = "0019";
    public static final String VALUE_0400 = "0400";
    public static final String VALUE_4096 = "4096";
    /**
     * Set while modeFlag is 1, so the first frame with any other modeFlag resets the reached flags
     * exactly once and then clears it.
     */
    public static boolean needsReset = false;

    public String getProbe1SetTemp() {
        return probe1SetTemp;
    }

    public static String statusString;

    public String getProbe2SetTemp() {
        return probe2SetTemp;
    }

    public String getProbe1Temp() {
        return probe1Temp;
    }

    public String getProbe2Temp() {
        return probe2Temp;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }



    public String getSetTemp() {
        return setTemp;
    }

    public String getTimerRaw() {
        return timerRaw;
    }

    public String getTimerValue() {
        return timerValue;
    }

    public String getTimerDisplay() {
        return timerDisplay;
    }

    public int getRawStatus() {
        return rawStatus;
    }

    private GrillMonitor()
    {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile GrillMonitor instance = null;

    // Handler to run on the main (UI) thread
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Ringtone alarmRingtone;
    /**
     * While true, both parse methods skip checkAlarms; the reset methods set it whenever a flag
     * they clear was nonzero.
     */
    public static volatile boolean alarmTriggered = false;

    /**
     * Last player built by playAlarmSound. stopAlarm stops it, and the next playAlarmSound
     * releases it.
     */
    public static volatile MediaPlayer mediaPlayer = null;

    /**
     * The constructor capacities are only initial sizes. tempSamples30 grows to 31 entries and
     * tempSamples6 to 7 before being evaluated.
     */
    public static List<Integer> tempSamples30 = new ArrayList<>(30);

    public static List<Integer> tempSamples6 = new ArrayList<>(6);

    /**
     * Holds at most four readings recorded by checkDeclineSamples; checkAlarms clears it when the
     * set temperature is reached.
     */
    public static volatile List<Integer> declineRecords = new ArrayList<>();

    /**
     * Must run after the status digits are decoded, because modeFlag 0 clears setTemp here.
     */
    public void normalizeValues()
    {
        // A leading 0 copies timerRaw to timerValue. A leading f or F sets both timerValue and
        // timerDisplay to 1000. Any other value except exactly 1000 replaces its first character
        // with 0 for timerDisplay only, so 8123 gives 0123; this needs at least four characters.
        // In that case and for exactly 1000, timerValue keeps the previous frame's value.
        if (!TextUtils.isEmpty(timerRaw))
        {
            if (timerRaw.startsWith("0"))
            {
                timerValue = timerRaw;
            } else if (timerRaw.startsWith("f") || timerRaw.startsWith("F"))
            {
                timerValue = VALUE_1000;
                timerDisplay = VALUE_1000;
            } else if (!VALUE_1000.equals(timerRaw))
            {
                timerDisplay = "0" + timerRaw.substring(1, 4);
            }
        }

        if (VALUE_03E8.equals(setTemp) || modeFlag == 0)
        {
            setTemp = null;
        }

        // A probe reading of 03e8 counts as absent. The reading becomes null and that probe's
        // reached flags are reset, so its alarm can fire again.
        if (VALUE_03E8.equals(probe1Temp))
        {
            probe1Temp = null;
            resetProbe1Flags();
        }

        // Any of four placeholder strings clears probe 1's set point, which keeps checkAlarms from
        // testing that probe for reached.
        if (VALUE_03E8.equals(probe1SetTemp) || VALUE_0000.equals(probe1SetTemp) || VALUE_4096.equals(probe1SetTemp) || VALUE_1000.equals(probe1SetTemp))
        {
            probe1SetTemp = null;
        }

        if (VALUE_03E8.equals(probe2Temp))
        {
            probe2Temp = null;
            resetProbe2Flags();
        }

        if (VALUE_03E8.equals(probe2SetTemp) || VALUE_0000.equals(probe2SetTemp) || VALUE_4096.equals(probe2SetTemp) || VALUE_1000.equals(probe2SetTemp))
        {
            probe2SetTemp = null;
        }

        // Any timer value other than 0000, null included, arms the timer-finished notification.
        // checkAlarms fires it on the first 0000 and disarms it, so a run of 0000 frames notifies
        // only once.
        if (!VALUE_0000.equals(timerValue))
        {
            NotificationUtils.NOTIFICATIONS_ENABLED = true;
        }
    }

    /**
     * Saves one history row per frame; a reading of 1000, or one the frame marked missing, is
     * stored as 0 in either unit.
     */
    public void saveHistoryRecord()
    {
        HistoryRecord history = new HistoryRecord();
        // With unitFlag 1 the values stored are those returned by UnitConverter.convert; otherwise
        // the parsed values are stored as read.
        if (unitFlag == 1)
        {
            history.grillTemp = UnitConverter.convert(CommandUtils.parseHexInt(currentTemp));
            history.probe1Temp = UnitConverter.convert(CommandUtils.parseHexInt(probe1Temp));
            history.probe2Temp = UnitConverter.convert(CommandUtils.parseHexInt(probe2Temp));
        } else
        {
            history.grillTemp = CommandUtils.parseHexInt(currentTemp);
            history.probe1Temp = CommandUtils.parseHexInt(probe1Temp);
            history.probe2Temp = CommandUtils.parseHexInt(probe2Temp);
        }

        if (CommandUtils.parseHexInt(currentTemp) == 1000)
        {
            history.grillTemp = 0;
        }
        if (probe1Temp == null || CommandUtils.parseHexInt(probe1Temp) == 1000)
        {
            history.probe1Temp = 0;
        }
        if (probe2Temp == null || CommandUtils.parseHexInt(probe2Temp) == 1000)
        {
            history.probe2Temp = 0;
        }


        // Rows are tied to the current connection through BleConnectionManager.connectionId.
        history.connectionId = BleConnectionManager.connectionId;
        history.timestamp = System.currentTimeMillis();
        // SimpleDateFormat is not thread-safe, and a fresh pair per call means none is shared.
        // Both strings come from the same timestamp, so date and time always agree.
        DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
        DateFormat timeFormat = new SimpleDateFormat(TIME_PATTERN);
        history.date = dateFormat.format(history.timestamp);
        history.time = timeFormat.format(history.timestamp);
        GreenDaoManager.getInstance().insert(history);
    }

    /**
     * Stops the alarm media player.
     */
    public static void stopAlarm()
    {
        // Stops without releasing; the player stays referenced until playAlarmSound releases it.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
        }
    }

    /**
     * Provides access to unique instance of this class
     */
    public static GrillMonitor getInstance()
    {
        // The unsynchronised first check skips the lock once the instance exists. The second check
        // inside the lock keeps two racing threads from each creating one.
        if (instance == null)
        {
            synchronized (GrillMonitor.class)
            {
                if (instance == null)
                {
                    instance = new GrillMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Records up to four successive drops, notifying for each one. The first must be at or below
     * 90% of setTemp, the next two at or below 90% of the last record, and the fourth at or below
     * 95%. Products are divided as ints before widening, so setTemp 251 gives 225, not 225.9. With
     * setTemp 250, a reading of 220 is recorded, then the thresholds become 198, 178 and finally
     * 169. After four records nothing happens until checkAlarms clears the list.
     */
    public synchronized void checkDeclineSamples(int currentTemp, int setTemp)
    {
        if (declineRecords.size() < 1)
        {
            double threshold = setTemp * 9 / 10;
            if (threshold >= currentTemp)
            {
                declineRecords.add(currentTemp);
                String tips = "Current Temperature：" + currentTemp + UnitConverter.getUnitSuffix() + " Grill Temperature Declining";
                NotificationUtils.showNotification("", tips, NotificationUtils.TEMP_DECLINING_ID);
            }
        } else if (declineRecords.size() == 1)
        {
            double threshold = declineRecords.get(0) * 9 / 10;
            if (threshold >= currentTemp)
            {
                declineRecords.add(currentTemp);
                String tips = "Current Temperature：" + currentTemp + UnitConverter.getUnitSuffix() + " Grill Temperature Declining";
                NotificationUtils.showNotification("", tips, NotificationUtils.TEMP_DECLINING_ID);
            }
        } else if (declineRecords.size() == 2)
        {
            double threshold = declineRecords.get(1) * 9 / 10;
            if (threshold >= currentTemp)
            {
                declineRecords.add(currentTemp);

                String tips = "Current Temperature：" + currentTemp + UnitConverter.getUnitSuffix() + " Grill Temperature Declining";
                NotificationUtils.showNotification("", tips, NotificationUtils.TEMP_DECLINING_ID);
            }
        } else if (declineRecords.size() == 3)
        {
            // The fourth stage also calls resetSetTempFlag, which moves the set-temp key from 2
            // back to 1, ending decline checks, and sets alarmTriggered.
            double threshold = declineRecords.get(2) * 95 / 100;
            if (threshold >= currentTemp)
            {
                declineRecords.add(currentTemp);

                String tips = "Current Temperature：" + currentTemp + UnitConverter.getUnitSuffix() + " Grill Temperature Declining";
                NotificationUtils.showNotification("", tips, NotificationUtils.TEMP_DECLINING_ID);

                // and set that they have not been reached
                resetSetTempFlag();

            }


        }


    }

    /**
     * Collects readings until the list holds 31. The next call averages those 31, truncates the
     * average toward zero, passes it to checkTempDecline and clears the list, so that call's own
     * sample is not stored. Being static synchronized, this locks the class, not the instance that
     * checkDeclineSamples locks.
     */
    public static synchronized void addTempSample(int sample)
    {
        if (tempSamples30.size() <= 30)
        {
            tempSamples30.add(sample);
        } else
        {
            double average = tempSamples30.stream()
                    .mapToInt(Integer::intValue)
                    .average()
                    .getAsDouble();
            int currentTemp = Double.valueOf(average).intValue();
            checkTempDecline(currentTemp);

            tempSamples30.clear();
        }
    }

    /**
     * Buffers up to seven averages; the next call scores all 21 pairs of them and clears the list
     * without storing its own value. Seven strictly falling averages score +21 and notify, while
     * seven strictly rising ones score −21 and do not. differenceTemp, the sum of the pairwise
     * differences, is only logged.
     */
    public static synchronized void checkTempDecline(int currentTemp)
    {
        if (tempSamples6.size() <= 6)
        {
            tempSamples6.add(currentTemp);
        } else
        {

            int declineScore = 0;
            int differenceTemp = 0;

            int size = tempSamples6.size();

            // Compare every sample with each later one; a positive count means mostly declining
            for (int i = 0; i < size - 1; i++)
            {
                for (int j = i + 1; j < size; j++)
                {
                    int difference = tempSamples6.get(i) - tempSamples6.get(j);

                    differenceTemp += difference;
                    if (difference > 0)
                    {
                        declineScore++;
                    } else if (difference < 0)
                    {
                        declineScore--;
                    }
                }
            }
            LogUtils.logDebug(DebugFormatter.INSTANCE.format("sampling：：" + tempSamples6));

            LogUtils.logDebug("temp :" + declineScore);
            LogUtils.logDebug("differenceTemp :" + differenceTemp);
            tempSamples6.clear();
            if (declineScore > 0)
            {
                NotificationUtils.showNotification("", "Grill Temperature Declining", NotificationUtils.TEMP_DECLINING_ID);
            }

        }

    }

    /**
     * Acts only when both the shared probe key (default 1) and probe 1's key (default 0) are
     * nonzero. It then writes 1 and 0, so probe 1 can alarm again, and sets alarmTriggered. With
     * the shared key never written, a probe 1 key of 3 becomes 0.
     */
    public static void resetProbe1Flags()
    {
        int probeFlag = SpUtils.getInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1);
        int probe1Flag = SpUtils.getInt(AppConfig.PROBE1_SET_TEMP_REACHED_KEY, 0);
        if (probeFlag != 0 && probe1Flag != 0)
        {
            alarmTriggered = true;
            SpUtils.putInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1);
            SpUtils.putInt(AppConfig.PROBE1_SET_TEMP_REACHED_KEY, 0);
        }
    }

    /**
     * Same as resetProbe1Flags, but for probe 2's key, whose reached value is 4.
     */
    public static void resetProbe2Flags()
    {
        int probeFlag = SpUtils.getInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1);
        int probe2Flag = SpUtils.getInt(AppConfig.PROBE2_SET_TEMP_REACHED_KEY, 0);

        if (probeFlag != 0 && probe2Flag != 0)
        {
            alarmTriggered = true;
            SpUtils.putInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1);
            SpUtils.putInt(AppConfig.PROBE2_SET_TEMP_REACHED_KEY, 0);
        }
    }

    /**
     * A nonzero set-temp key, either reached (2) or armed (1), is written back as 1 and
     * alarmTriggered is set; a stored 0 is left alone.
     */
    public static void resetSetTempFlag()
    {
        int keyValue = SpUtils.getInt(AppConfig.SET_TEMP_REACHED_KEY, 1);
        if (keyValue != 0)
        {
            alarmTriggered = true;
            SpUtils.putInt(AppConfig.SET_TEMP_REACHED_KEY, 1);
        }
    }

    /**
     * Always builds a new player by copying the asset to cache; a previous player is released
     * first, so only one alarm sounds and stopAlarm stops it.
     */
    public MediaPlayer playAlarmSound()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        try
        {
            if (mediaPlayer == null)
            {
                mediaPlayer = new MediaPlayer();
                // The asset is copied to a cache file on each call and handed over by descriptor.
                // MediaPlayer allows that descriptor to be closed once setDataSource returns,
                // which the try-with-resources does.
                File tempFile = AssetCopier.copyAssetToCache(App.appContext, "play.mp3");
                try (FileInputStream fis = new FileInputStream(tempFile))
                {
                    mediaPlayer.setDataSource(fis.getFD());
                }
                // prepare is synchronous and reads the file on the calling thread.
                mediaPlayer.prepare();

            } else if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.start();
        } catch (IOException e)
        {
            // An IOException from the copy, the open or prepare is printed, and the same player is
            // returned without having started.
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Per frame it checks the grill set point, then both probes, then the decline tracker, then
     * the one-shot timer alert, each gated by its SpUtils flag. Reached comparisons use values as
     * parsed; only the decline check converts them when unitFlag is 1.
     */
    public synchronized void checkAlarms()
    {
        if (SpUtils.getInt(AppConfig.SET_TEMP_REACHED_KEY, 1) == 1)
        {
            int temp = CommandUtils.parseHexInt(currentTemp);
            int setTemp1 = CommandUtils.parseHexInt(setTemp);

            // Example: a set point of 225 with the default buffer of 5 fires at 220, since 220 + 5
            // >= 225. The key then moves to 2, which stops this branch and enables the decline
            // branch.
            if (temp + AppConfig.SET_TEMP_BUFFER >= setTemp1)
            {
                String tips = "Grill Set Temperature Reached";
                NotificationUtils.showNotification("", tips, NotificationUtils.SET_TEMP_REACHED_ID);

                SpUtils.putInt(AppConfig.SET_TEMP_REACHED_KEY, 2);

                // clear declineRecords list when set temp is reached
                declineRecords.clear();


            }
        }

        // Probe checks run only while the shared probe key is 1, which is also its default.
        if (SpUtils.getInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1) == 1)
        {
            int probe1Flag = SpUtils.getInt(AppConfig.PROBE1_SET_TEMP_REACHED_KEY, 0);
            int probe2Flag = SpUtils.getInt(AppConfig.PROBE2_SET_TEMP_REACHED_KEY, 0);


            // probe1Flag was read before any reset here, so even when the reset clears it, the
            // reached test below still sees 3 and cannot fire again in this same call.
            if (probe1Flag == 3)
            {
                int probe1Temp1 = CommandUtils.parseHexInt(probe1Temp);
                int probeSetTemp1 = CommandUtils.parseHexInt(probe1SetTemp);

                // Re-arms at or below 80% of the set point; for example, a set point of 200
                // re-arms at 160 (200 * 8 / 10).
                if (probe1Temp1 <= (probeSetTemp1 * 8 / 10))
                {
                    // when the probe goes back down under the parameters then reset
                    // it so it will play alarm again next time it is reached
                    resetProbe1Flags();
                }
            }

            if (probe2Flag == 4)
            {
                int probe2Temp1 = CommandUtils.parseHexInt(probe2Temp);
                int probe2SetTemp1 = CommandUtils.parseHexInt(probe2SetTemp);

                if (probe2Temp1 <= (probe2SetTemp1 * 8 / 10))
                {
                    // when the probe goes back down under the parameters then reset
                    // it so it will play alarm again next time it is reached
                    resetProbe2Flags();
                }
            }


            // Both strings must be present, and normalizeValues nulls them for placeholder values.
            if (!TextUtils.isEmpty(probe1Temp) && !TextUtils.isEmpty(probe1SetTemp))
            {

                int temp1 = CommandUtils.parseHexInt(probe1Temp);
                int setTemp1 = CommandUtils.parseHexInt(probe1SetTemp);

                // With the default buffer of 10, a set point of 165 fires at 155. Writing 3
                // prevents repeats until the re-arm above or a reset.
                if (temp1 + AppConfig.PROBE_TEMP_BUFFER >= setTemp1 && probe1Flag != 3)
                {
                    String tips = "Meat Probe1 Set Temperature Reached";
                    NotificationUtils.showNotification("", tips, NotificationUtils.PROBE1_REACHED_ID);
                    SpUtils.putInt(AppConfig.PROBE1_SET_TEMP_REACHED_KEY, 3);

                    playAlarmSound();

                }
            }

            if (!TextUtils.isEmpty(probe2Temp) && !TextUtils.isEmpty(probe2SetTemp))
            {
                int temp2 = CommandUtils.parseHexInt(probe2Temp);
                int setTemp2 = CommandUtils.parseHexInt(probe2SetTemp);
                // Mirrors probe 1, but marks reached with 4.
                if (temp2 + AppConfig.PROBE_TEMP_BUFFER >= setTemp2 && probe2Flag != 4)
                {
                    String tips = "Meat Probe2 Set Temperature Reached";
                    NotificationUtils.showNotification("", tips, NotificationUtils.PROBE2_REACHED_ID);
                    SpUtils.putInt(AppConfig.PROBE2_SET_TEMP_REACHED_KEY, 4);

                    playAlarmSound();

                }
            }

        }

        // declining check
        boolean enableDecliningAlarm = SpUtils.getBoolean(AppConfig.TEMP_DECLINING_KEY, true);

        // Here a missing set-temp key defaults to 0 rather than 1, so decline checks start only
        // after the reached branch has written 2.
        if (enableDecliningAlarm && SpUtils.getInt(AppConfig.SET_TEMP_REACHED_KEY, 0) == 2)
        {
            if (unitFlag == 1)
            {
                checkDeclineSamples(UnitConverter.convert(CommandUtils.parseHexInt(currentTemp)), UnitConverter.convert(CommandUtils.parseHexInt(setTemp)));
            } else
            {
                checkDeclineSamples(CommandUtils.parseHexInt(currentTemp), CommandUtils.parseHexInt(setTemp));
            }
        }

        if (NotificationUtils.NOTIFICATIONS_ENABLED)
        {
            if (VALUE_0000.equals(timerValue))
            {
                String tips = "Your grill timer is finished";
                NotificationUtils.showNotification("", tips, NotificationUtils.TIMER_FINISHED_ID);
                NotificationUtils.NOTIFICATIONS_ENABLED = false;

                // The dialog needs an Activity, so it is skipped when MainActivity2.instance is
                // null; the notification and alarm sound still happen. Dialog creation is posted
                // to the UI thread with runOnUiThread.
                Activity activity = MainActivity2.instance;
                if (activity != null)
                {
                    activity.runOnUiThread(() ->
                    {
                        // Create the warning dialog that this lambda is for
                        Dialog cancelAlert = new CountdownDialog(MainActivity2.instance, "Countdown", "Your grill timer is finished", "OK",

                                (action, paramsMap) ->
                                {
                                    if (action)
                                    {
                                        // When the dialog is confirmed, command 01 is sent with
                                        // TIMER_OFF and any ringtone or alarm sound is stopped.
                                        BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrame(AppConfig.CMD_01, AppConfig.TIMER_OFF));
                                        if (alarmRingtone != null && alarmRingtone.isPlaying())
                                        {
                                            alarmRingtone.stop();
                                            // The ringtone reference is cleared after stopping, so
                                            // a later confirm skips it.
                                            alarmRingtone = null;
                                        }


                                        stopAlarm();
                                    }
                                });

                        cancelAlert.show();
                        // Setting this after show still takes effect, so taps outside do not
                        // dismiss the alert.
                        cancelAlert.setCanceledOnTouchOutside(false);
                    });
                }

                playAlarmSound();

            }
        }
    }


    /**
     * Returns null without touching any field when the frame is empty or splits into fewer than 10
     * pieces; pieces 0 and 1 are never read. Otherwise it overwrites all readings and returns this
     * instance. Integer.parseInt on piece 9 throws NumberFormatException for a non-decimal value,
     * after the readings above have already been replaced.
     */
    public GrillMonitor parseStatus(String statusData)
    {
        if (TextUtils.isEmpty(statusData))
        {
            return null;
        }
        ArrayList<String> statusList = CommandUtils.splitIntoQuads(statusData);

        if (statusList == null || statusList.size() < 10)
        {
            return null;
        }
        this.statusList = statusList;

        currentTemp = statusList.get(2);
        setTemp = statusList.get(3);
        timerRaw = statusList.get(4);
        probe1Temp = statusList.get(5);
        probe1SetTemp = statusList.get(6);
        probe2Temp = statusList.get(7);
        probe2SetTemp = statusList.get(8);
        rawStatus = Integer.parseInt(statusList.get(9));

        stateByte0 = rawStatus % 10;         // 个位
        stateByte1 = (rawStatus / 10) % 10;  // 十位
        unitFlag = (rawStatus / 100) % 10;   // 百位
        modeFlag = rawStatus / 1000;    // 千位及以上

        // normalizeValues must follow the digit split because it reads modeFlag. History is saved
        // before the alarm checks, so every accepted frame gets a row whatever the alarm state.
        normalizeValues();

        saveHistoryRecord();
        // Start alarm module after modeFlag == 1
        if (modeFlag == 1) {
            // needsReset records that alarms were active. On the first later frame with another
            // modeFlag, all reached flags are reset once; for modes 1, 1, 0, 0 the reset happens
            // only on the first 0.
            needsReset = true;
            // Check alarms
            if (!alarmTriggered)
            {
                checkAlarms();
            }
        } else if (needsReset) {
            // Reset the reached flags once the mode flag drops
            resetSetTempFlag();
            resetProbe1Flags();
            resetProbe2Flags();
            needsReset = false;
        }
        return this;
    }

    /**
     * Same flow as parseStatus, for a layout of at least eight pieces starting at index 0 and
     * ending with the status number. The set points go through setters that store the same fields.
     */
    public GrillMonitor parseLegacyStatus(String statusData) {
        if (TextUtils.isEmpty(statusData))
        {
            return null;
        }
        ArrayList<String> statusList = CommandUtils.splitIntoQuads(statusData);

        if (statusList == null || statusList.size() < 8)
        {
            return null;
        }
        this.statusList = statusList;

        currentTemp = statusList.get(0);
        setSetTemp(statusList.get(1));
        timerRaw = statusList.get(2);
        probe1Temp = statusList.get(3);
        setProbe1SetTemp(statusList.get(4));
        probe2Temp = statusList.get(5);
        setProbe2SetTemp(statusList.get(6));
        setRawStatus(Integer.parseInt(statusList.get(7)));

        stateByte0 = getRawStatus() % 10;
        stateByte1 = (getRawStatus() / 10) % 10;
        unitFlag = (getRawStatus() / 100) % 10;
        modeFlag = getRawStatus() / 1000;

        normalizeValues();

        saveHistoryRecord();
        // Start alarm module after modeFlag == 1
        if (modeFlag == 1) {
            needsReset = true;
            // Check alarms
            if (!alarmTriggered)
            {
                checkAlarms();
            }
        } else if (needsReset) {
            // Reset the reached flags once the mode flag drops
            resetSetTempFlag();
            resetProbe1Flags();
            resetProbe2Flags();
            needsReset = false;
        }
        return this;
    }

    public void setProbe1SetTemp(String probe1SetTemp) {
        this.probe1SetTemp = probe1SetTemp;
    }

    public void setProbe2SetTemp(String probe2SetTemp) {
        this.probe2SetTemp = probe2SetTemp;
    }

    public void setSetTemp(String setTemp) {
        this.setTemp = setTemp;
    }

    /**
     * These setters write static fields, so they change the readings seen by every caller.
     */
    public void setProbe2Temp(String probe2Temp) {
        GrillMonitor.probe2Temp = probe2Temp;
    }

    public void setProbe1Temp(String probe1Temp) {
        GrillMonitor.probe1Temp = probe1Temp;
    }

    public void setCurrentTemp(String currentTemp) {
        GrillMonitor.currentTemp = currentTemp;
    }



    public void setTimerDisplay(String timerDisplay) {
        GrillMonitor.timerDisplay = timerDisplay;
    }

    public void setRawStatus(int rawStatus) {
        this.rawStatus = rawStatus;
    }
}
