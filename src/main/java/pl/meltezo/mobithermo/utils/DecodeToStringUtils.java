/*
 * Turns an AlarmTypes code into a readable name, with a fallback text that carries the raw value
 * for codes it does not recognise.
 */
package pl.meltezo.mobithermo.utils;

import pl.meltezo.mobithermo.alarms.AlarmTypes;

public class DecodeToStringUtils {

    public static String decodeAlarmType(int type){
        String result = "";

        // Case labels need the AlarmTypes values to be compile-time constants; a code v matching
        // none of them returns the text "unknown type, value: v".
        switch (type){
            case AlarmTypes.NO_ALARM:
                result = "NO_ALARM";
                break;
            case AlarmTypes.TEMPERATURE_ALARM:
                result = "TEMPERATURE_ALARM";
                break;
            case AlarmTypes.TEMPERATURE_RESPONSE:
                result = "TEMPERATURE_RESPONSE";
                break;
            case AlarmTypes.UNPLUGGED_ALARM:
                result = "UNPLUGGED_ALARM";
                break;
            case AlarmTypes.PLUGGED_BACK_ALARM:
                result = "PLUGGED_BACK";
                break;
            default:
                result = "unknown type, value: " + type;
                break;
        }

        return result;
    }
}
