/*
 * App-wide fixed names, identifiers, timing and date format.
 */
package pl.meltezo.mobithermo.config;

import java.text.SimpleDateFormat;

public class Global {

    public static final String BATTERY_BROADCAST_LOG_FILENAME = "newlogfin.txt";
    public static final String INTENT_BATTERY_STATE_CHANGED = "pl.meltezo.mobithremo.BATTERY_CHANGED";
    public static final int ALARM_BROADCAST_ID = 1234;
    public static final int ALARM_INTERVAL = 30000; //30 sekund
    public static final String LOGS_DIR = "/MT/";
    public static final String HISTORY_OBJECT_FILE = "BatteryBroadcastHistory.ser";
    public static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"; //format daty w stringu
    /**
     * Built once when the class loads, from DATE_FORMAT, using the default locale and time zone.
     */
    public static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat(DATE_FORMAT);
}
