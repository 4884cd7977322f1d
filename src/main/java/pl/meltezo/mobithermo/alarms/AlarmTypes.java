package pl.meltezo.mobithermo.alarms;

/**
 * Types of alarms that can be detected after a battery check.
 */
public class AlarmTypes {
    public static final int NO_ALARM = 0;
    public static final int TEMPERATURE_ALARM = 1;
    public static final int TEMPERATURE_RESPONSE = 2;
    public static final int UNPLUGGED_ALARM = 3;
    public static final int PLUGGED_BACK_ALARM = 4;
}
