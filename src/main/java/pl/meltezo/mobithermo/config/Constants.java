/*
 * Shared-preference keys and their defaults. Numeric defaults are held as strings, so code that
 * reads them must parse them into numbers.
 */
package pl.meltezo.mobithermo.config;

public class Constants {

    /**
     * Five alarm-number slots, each with its own enabled key.
     */
    public static final String SP_ALARM_NUMBER_1 = "alarmNumber1";
    public static final String SP_ALARM_NUMBER_1_ENABLED = "alarmNumberEnabled1";
    public static final String SP_ALARM_NUMBER_2 = "alarmNumber2";
    public static final String SP_ALARM_NUMBER_2_ENABLED = "alarmNumberEnabled2";
    public static final String SP_ALARM_NUMBER_3 = "alarmNumber3";
    public static final String SP_ALARM_NUMBER_3_ENABLED = "alarmNumberEnabled3";
    public static final String SP_ALARM_NUMBER_4 = "alarmNumber4";
    public static final String SP_ALARM_NUMBER_4_ENABLED = "alarmNumberEnabled4";
    public static final String SP_ALARM_NUMBER_5 = "alarmNumber5";
    public static final String SP_ALARM_NUMBER_5_ENABLED = "alarmNumberEnabled5";
    public static final String SP_LOGNAME = "logfilename";
    public static final String SP_LOWER_THRESHOLD = "downThreshold";
    public static final String SP_UPPER_THRESHOLD = "upThreshold";
    public static final String SP_STEP_THRESHOLD = "stepThreshold";
    public static final String SP_LABEL = "label";
    public static final String SP_UNPLUGGED_ALARMS_ENABLED = "unpluggedAlarms";

    public static final String SP_LOGNAME_DEFAULT_VALUE = "temperaturelog.txt";
    /**
     * The step default must stay nonzero, because the alarm checker divides by the step.
     */
    public static final String SP_LOWER_THRESHOLD_DEFAULT_VALUE = "10";
    public static final String SP_UPPER_THRESHOLD_DEFAULT_VALUE = "40";
    public static final String SP_STEP_THRESHOLD_DEFAULT_VALUE = "1";
    public static final String SP_LABEL_DEFAULT_VALUE = "MobiThermo";
    /**
     * Only the unplugged-alarm default is a real boolean. The Fahrenheit flag's default below is
     * the string "false".
     */
    public static final boolean SP_UNPLUGGED_ALARMS_DEFAULT_VALUE = true;
    /**
     * Unit suffixes appended to formatted temperatures.
     */
    public static final String unitCString = "°C";
    public static final String unitFString = "°F";
    public static final String SP_IS_FAHRENHEIT = "isFahrenheit";
    public static final String SP_IS_FAHRENHEIT_DEFAULT_VALUE = "false";
}
