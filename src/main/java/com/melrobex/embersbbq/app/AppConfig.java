/*
 * Holds shared constants: preference keys, display strings, command codes and thresholds used
 * across the app. GRILL_NAME, SET_TEMP_BUFFER and PROBE_TEMP_BUFFER are read from stored
 * preferences once, when the class loads. Later writes to those keys are not seen through these
 * fields unless they are reassigned.
 */
package com.melrobex.embersbbq.app;

import com.melrobex.embersbbq.BuildConfig;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.ble.BleProfile;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;

public class AppConfig
{

    public static final String CURRENT_CONNECTION_KEY = "Current_Connection";


    public static final String CURRENT_ADDRESS_KEY = "Current_Connection_Address";
    public static String APP_PACKAGE = BuildConfig.APPLICATION_ID;

    public static String CACHE_LIST_KEY = "cached_bluetooth_list";
    public static String NAME_KEY = "name_key";
    public static String IP_KEY = "ip_key";

    public static String CONNECTION_NAME = "Disconnected";
    public static String GRILL_NAME_KEY = "my_grill_name_key";
    public static String GRILL_NAME = PrefUtils.getString(AppConfig.GRILL_NAME_KEY, "My Gravity Grill");
    public static String KEY = "key";

    public static final String DEGREE_SYMBOL = "\u00B0";


    public static String TEMPERATURE_LABEL = "Temperature";


    public static String UNIT_KEY = "Unit";

    public static BleProfile BLE_PROFILE = new BleProfile();

    /**
     * Stored values are 1 for armed and 2 for reached; GrillMonitor runs its decline checks only
     * while the value is 2.
     */
    public static String SET_TEMP_REACHED_KEY = "set_temperature_reached_key";

    public static String PROBE_SET_TEMP_REACHED_KEY = "probe_set_temperature_reached_key";
    /**
     * Probe reached markers written by GrillMonitor: 3 for probe 1 and 4 for probe 2, with 0 after
     * a reset.
     */
    public static String PROBE1_SET_TEMP_REACHED_KEY = "probe_set_temperature_reached_key1";
    public static String PROBE2_SET_TEMP_REACHED_KEY = "probe_set_temperature_reached_key2";

    public static String TEMP_DECLINING_KEY = "grill_temperature_declining_key";

    public static String RECONNECT_KEY = "reconnect_after_disconnection_key";

    public static String FAHRENHEIT_SYMBOL = DEGREE_SYMBOL + "F";
    public static String UNIT_F = "F";

    /**
     * Sent with CMD_01 when the timer-finished dialog is confirmed.
     */
    public static int TIMER_OFF = 0xf000;
    public static String CELSIUS_SYMBOL = DEGREE_SYMBOL + "C";
    public static String EMPTY_VALUE = "---";

    public static final String CMD_00 = "00";

    public static final String CMD_01 = "01";

    public static final String CMD_02 = "02";

    public static final String CMD_03 = "03";

    public static final String CMD_04 = "04";
    public static String BUFFER1_KEY = "buffer1";
    public static String BUFFER2_KEY = "buffer2";

    /**
     * Margins added to a reading before comparing it with a set point: 5 by default for the grill
     * and 10 for probes. For example, a grill reading of 220 plus 5 reaches a set point of 225.
     */
    public static int SET_TEMP_BUFFER = SpUtils.getInt(BUFFER1_KEY, 5);
    public static int PROBE_TEMP_BUFFER = SpUtils.getInt(BUFFER2_KEY, 10);

    public static int DECLINE_LIMIT = 150;

    public static String DEFAULT_TIME = "00:00";


}
