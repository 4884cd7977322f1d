/*
 * Handles an incoming SMS broadcast. If the message body is exactly "temp", it asks SmsSender to
 * reply with the current temperature to the sender.
 */
package pl.meltezo.mobithermo.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
	public static final String TAG = "MobiThermo";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure, such as missing extras or a missing pdus entry, is logged instead of
		// thrown.
		try {
			Bundle bundle = intent.getExtras();
			Object messages[] = (Object[]) bundle.get("pdus");
			// Only the first PDU is read, so a body split across several parts is compared by its
			// first part alone.
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[0]);
			String from = sms.getOriginatingAddress();
			String msgBody = sms.getDisplayMessageBody();

			if (msgBody.equals("temp")) {
				SmsSender.sendTemperature(from);
			}
		} catch (Exception e) {
			Log.e(TAG, "SMS receiving exception:" + e.getMessage());
		}

	}

}
