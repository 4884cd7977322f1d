package pl.meltezo.mobithermo.utils;

public class DecodeToStringUtils {

    /**
     * Turns a numeric alarm type code into a label. Codes outside 0 to 4 do not fail; they return
     * text that contains the raw value.
     */
    public static String decodeAlarmType(int type){
        String result = "";

        switch (type){
            case 0:
                result = "NO_ALARM";
                break;
            case 1:
                result = "TEMPERATURE_ALARM";
                break;
            case 2:
                result = "TEMPERATURE_RESPONSE";
                break;
            case 3:
                result = "UNPLUGGED_ALARM";
                break;
            case 4:
                result = "PLUGGED_BACK";
                break;
            default:
                result = "unknown type, value: " + type;
                break;
        }

        return result;
    }
}
