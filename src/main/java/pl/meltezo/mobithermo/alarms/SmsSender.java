/*
 * Sends alarm and reply texts as SMS through the platform's default SmsManager. Recipients, the
 * device label and the temperature formatting all come from SharedPreferencesWrapper. Each message
 * is built as label, a space, a localized string resource and, for temperature messages, a space
 * and the formatted temperature.
 */
package pl.meltezo.mobithermo.alarms;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

import pl.meltezo.mobithermo.R;
import pl.meltezo.mobithermo.dto.CurrentTemperatureDTO;
import pl.meltezo.mobithermo.preferences.SharedPreferencesWrapper;

public class SmsSender implements MessageSender {

    private static final String TAG = "MTh SmsSender";

    private Context context;
    private SmsManager smsManager;
    private SharedPreferencesWrapper sharedPreferencesWrapper;

    public SmsSender(Context context) {
        this.context = context;
        this.smsManager = SmsManager.getDefault();
        this.sharedPreferencesWrapper = new SharedPreferencesWrapper(context);
    }

    /**
     * Sends SMS to every number saved in the preferences with an appropriate body message.
     *
     * @param alarmType {@link AlarmTypes#UNPLUGGED_ALARM}, {@link AlarmTypes#PLUGGED_BACK_ALARM}
     *                  etc.
     * @param alarmData current temperature
     */
    @Override
    public void sendAlarm(int alarmType, CurrentTemperatureDTO alarmData) {

        // The number list is read once per call. An empty list sends nothing and logs nothing,
        // whatever the alarm type.
        ArrayList<String> alarmPhoneNumbers = sharedPreferencesWrapper.getAlarmPhoneNumbers();
        String deviceLabel = sharedPreferencesWrapper.getDeviceLabel();
        // The temperature is formatted for every alarm type, but only the TEMPERATURE_ALARM text
        // uses it.
        String temperature = sharedPreferencesWrapper.convertTemperatureIntToTemperatureFloatWithProperUnitString(alarmData.getTemperature());

        for (String number : alarmPhoneNumbers) {
            // The switch runs once per recipient, so each log line below appears once per number
            // sent to.
            switch (alarmType) {
                /**
                 * We do not send a message for AlarmTypes.NO_ALARM.
                 */
                case AlarmTypes.NO_ALARM:
                    break;
                case AlarmTypes.UNPLUGGED_ALARM:
                    // A null service-centre address uses the default one. Null sent and delivery
                    // intents mean no send or delivery result is reported back.
                    smsManager.sendTextMessage(number, null,
                            deviceLabel + " " +
                                    context.getString(R.string.sms_unplugged_alarm), null, null);
                    Log.i(TAG, "unplugged alarm sent");
                    break;
                case AlarmTypes.PLUGGED_BACK_ALARM:
                    smsManager.sendTextMessage(number, null,
                            deviceLabel + " " +
                                    context.getString(R.string.sms_plugged_back_alarm), null, null);
                    Log.i(TAG, "plugged back alarm sent");
                    break;
                case AlarmTypes.TEMPERATURE_ALARM:
                    smsManager.sendTextMessage(number, null,
                            deviceLabel + " " +
                                    context.getString(R.string.sms_temperature_alarm) + " " +
                                    temperature, null, null);
                    Log.i(TAG, "temperature alarm sent");
                    break;
                // TEMPERATURE_RESPONSE has no case here, so it lands in this branch along with any
                // unknown value. That logs one error per number and sends no SMS.
                default:
                    Log.e(TAG, "wrong alarm type!");
                    break;
            }
        }
    }

    @Override
    public void sendResponse(String number, CurrentTemperatureDTO data) {
        // Replies go only to the given number, not to the alarm list from preferences, and are
        // sent even if that list is empty.
        String temperature = sharedPreferencesWrapper.convertTemperatureIntToTemperatureFloatWithProperUnitString(data.getTemperature());
        String label = sharedPreferencesWrapper.getDeviceLabel();

        smsManager.sendTextMessage(number, null,
                label + " " +
                        context.getString(R.string.sms_temperature_response) + " " +
                        temperature, null, null);
    }
}
