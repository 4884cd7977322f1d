package pl.meltezo.mobithermo.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.providers.BatteryBroadcastDataProvider;

/**
 * SmsReceiver waits for incoming SMS messages and, when the message is a "temp" request,
 * sends a reply to the sender with the current temperature.
 */
public class SmsReceiver extends BroadcastReceiver {

    public final static String TAG = "MTh SmsReceiver";

    private Intent intent;
    private Context context;

    private String sender;
    private String message;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;

        readMessageAndSenderFromIncomingSms();

        /**
         * We check if the message is "temp" and if it is, send
         * the response with current temperature.
         */
        if (message.equals("temp")) {
            BatteryBroadcastDataProvider currentDataProvider = new BatteryBroadcastDataProvider(context);

            CurrentTemperatureBatteryDataDTO currentBatteryData = currentDataProvider.getCurrentDataDTO();

            MessageSender smsSender = new SmsSender(context);
            smsSender.sendResponse(this.sender, currentBatteryData);
        }
    }

    /**
     * Takes the sender and the message (just the body) from the incoming SMS.
     */
    private void readMessageAndSenderFromIncomingSms() {
        Object messages[] = (Object[]) intent.getExtras().get("pdus");
        SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[0]);

        sender = sms.getOriginatingAddress();
        message = sms.getDisplayMessageBody();
    }
}
