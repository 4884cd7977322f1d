/*
 * Builds and sends the app's SMS messages: a temperature reply to a single number, plus
 * temperature, unplugged and plugged-back alarms to up to five configured numbers. Each method
 * reads the default shared preferences through MainService.context at the moment it is called, so
 * changed settings apply to the next message, and that static context must be set before any call.
 * Temperature text comes from BatteryStatus's formatted strings, so BatteryStatus.updateStatus
 * should have run first. Exceptions raised while sending are logged and not passed back to the
 * calling receivers.
 */
package pl.meltezo.mobithermo.sms;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;

import pl.meltezo.mobithermo.MainService;
import pl.meltezo.mobithermo.R;
import pl.meltezo.mobithermo.battery.BatteryStatus;

public class SmsSender {
	public static final String TAG = "MobiThermo";

	// Send current temperature to "number" provided
	public static void sendTemperature(String number) {
		// SmsReceiver calls this with the originating address of a "temp" message as number.
		SharedPreferences prefs;

		prefs = PreferenceManager.getDefaultSharedPreferences(MainService.context);

		// Take user preferences for Celsious/Fahrenheit
		String isFahrenheit = prefs.getString("isFahrenheit", "false");
		// Every message starts with the label and a colon. When no label is saved, that prefix is
		// "MobiThermo: ".
		String label = prefs.getString("label", "MobiThermo") + ": ";

		try {
			SmsManager smsManager = SmsManager.getDefault();
			// The unit is stored as the string "true" or "false", not as a boolean, so any other
			// stored value falls through to Celsius.
			if (isFahrenheit.equals("true"))
			{
				// A null service-centre address means the default one is used, and null sent and
				// delivery intents mean no status is reported back. The body is the label, the
				// temperature_SMS text, a space, the value and the degree sign. If BatteryStatus
				// has not been updated yet, the concatenation inserts "null".
				smsManager.sendTextMessage(
						number,
						null,
						label+MainService.context
								.getString(R.string.temperature_SMS) + " "
								+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
			}else
			{
				smsManager.sendTextMessage(
						number,
						null,
						label+MainService.context
								.getString(R.string.temperature_SMS) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
				
			}
		} catch (Exception e) {
			// A failed send is only logged, and the caller gets no signal that it failed.
			Log.e(TAG, "SMS sending exception:" + e.getMessage());
		}

	}

	// Send temperature alarm to phone numbers
	public static void sendTemperatureAlarm() {
		// Alarm recipients are five fixed slots, each with a number key alarmNumberN and a switch
		// alarmNumberEnabledN. A slot receives the alarm only when its number is non-empty and its
		// switch is on. Both default to empty and off, so nothing is sent until a slot is
		// configured.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainService.context);
		String number1 = prefs.getString("alarmNumber1", "");
		String number2 = prefs.getString("alarmNumber2", "");
		String number3 = prefs.getString("alarmNumber3", "");
		String number4 = prefs.getString("alarmNumber4", "");
		String number5 = prefs.getString("alarmNumber5", "");
		
		Boolean numberEnabled1= prefs.getBoolean("alarmNumberEnabled1", false);
		Boolean numberEnabled2= prefs.getBoolean("alarmNumberEnabled2", false);
		Boolean numberEnabled3= prefs.getBoolean("alarmNumberEnabled3", false);
		Boolean numberEnabled4= prefs.getBoolean("alarmNumberEnabled4", false);
		Boolean numberEnabled5= prefs.getBoolean("alarmNumberEnabled5", false);
		
		String isFahrenheit = prefs.getString("isFahrenheit", "false");
		String label = prefs.getString("label", "MobiThermo") + ": ";

		// All five sends share one try block. An exception on one slot skips every later slot in
		// this call, while the earlier slots have already been sent.
		try {
			SmsManager smsManager = SmsManager.getDefault();
			if (isFahrenheit.equals("true"))
			{
				// Each message reads BatteryStatus when it is built. The body is the label, the
				// temperature_alarm text, a space, the Fahrenheit value and °F.
				if (!number1.equals("") && numberEnabled1)
					smsManager.sendTextMessage(
							number1,
							null,
							label+MainService.context.getString(R.string.temperature_alarm) + " "
									+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
				if (!number2.equals("") && numberEnabled2)
					smsManager.sendTextMessage(
							number2,
							null,
							label+MainService.context.getString(R.string.temperature_alarm) + " "
									+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
				if (!number3.equals("") && numberEnabled3)
					smsManager.sendTextMessage(
							number3,
							null,
							label+MainService.context.getString(R.string.temperature_alarm) + " "
									+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
				if (!number4.equals("") && numberEnabled4)
					smsManager.sendTextMessage(
							number4,
							null,
							label+MainService.context.getString(R.string.temperature_alarm) + " "
									+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
				if (!number5.equals("") && numberEnabled5)
					smsManager.sendTextMessage(
							number5,
							null,
							label+MainService.context.getString(R.string.temperature_alarm) + " "
									+ BatteryStatus.getTemperatureStringF() + "\u00B0F", null, null);
				
			}else
			{	
			
			// This branch matches the Fahrenheit one slot for slot. It differs only in the string
			// getter and the °C suffix, so a change to the slots needs the same edit in both
			// branches.
			if (!number1.equals("") && numberEnabled1)
				smsManager.sendTextMessage(
						number1,
						null,
						label+MainService.context.getString(R.string.temperature_alarm) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
			if (!number2.equals("") && numberEnabled2)
				smsManager.sendTextMessage(
						number2,
						null,
						label+MainService.context.getString(R.string.temperature_alarm) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
			if (!number3.equals("") && numberEnabled3)
				smsManager.sendTextMessage(
						number3,
						null,
						label+MainService.context.getString(R.string.temperature_alarm) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
			if (!number4.equals("") && numberEnabled4)
				smsManager.sendTextMessage(
						number4,
						null,
						label+MainService.context.getString(R.string.temperature_alarm) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
			if (!number5.equals("") && numberEnabled5)
				smsManager.sendTextMessage(
						number5,
						null,
						label+MainService.context.getString(R.string.temperature_alarm) + " "
								+ BatteryStatus.getTemperatureString() + "\u00B0C", null, null);
			}
		
		} catch (Exception e) {
			// A failure here leaves the slots after the failing one unsent.
			Log.e(TAG, "SMS sending exception:" + e.getMessage());
		}

	}
	
	// Send UNpluged alarm to phone numbers
		public static void sendUnpluggedAlarm() {
			// Uses the same slot rules as sendTemperatureAlarm, but the body is only the label and
			// the unplugged_alarm text, with no temperature.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainService.context);
			String label = prefs.getString("label", "MobiThermo") + ": ";
			String number1 = prefs.getString("alarmNumber1", "");
			String number2 = prefs.getString("alarmNumber2", "");
			String number3 = prefs.getString("alarmNumber3", "");
			String number4 = prefs.getString("alarmNumber4", "");
			String number5 = prefs.getString("alarmNumber5", "");
			
			Boolean numberEnabled1= prefs.getBoolean("alarmNumberEnabled1", false);
			Boolean numberEnabled2= prefs.getBoolean("alarmNumberEnabled2", false);
			Boolean numberEnabled3= prefs.getBoolean("alarmNumberEnabled3", false);
			Boolean numberEnabled4= prefs.getBoolean("alarmNumberEnabled4", false);
			Boolean numberEnabled5= prefs.getBoolean("alarmNumberEnabled5", false);
			
			// The switch is checked here as well as in BatteryReceiver. Its default of true
			// matches the default there, so a call made while unplugged alarms are off sends
			// nothing.
			Boolean unpluggedAlarmsEnabled= prefs.getBoolean("unpluggedAlarms", true);
			

			try {
				SmsManager smsManager = SmsManager.getDefault();
				if(unpluggedAlarmsEnabled)
				{	
				if (!number1.equals("") && numberEnabled1)
					smsManager.sendTextMessage(
							number1,
							null,
							label+MainService.context.getString(R.string.unplugged_alarm), null, null);
				if (!number2.equals("") && numberEnabled2)
					smsManager.sendTextMessage(
							number2,
							null,
							label+MainService.context.getString(R.string.unplugged_alarm), null, null);
				if (!number3.equals("") && numberEnabled3)
					smsManager.sendTextMessage(
							number3,
							null,
							label+MainService.context.getString(R.string.unplugged_alarm), null, null);
				if (!number4.equals("") && numberEnabled4)
					smsManager.sendTextMessage(
							number4,
							null,
							label+MainService.context.getString(R.string.unplugged_alarm), null, null);
				if (!number5.equals("") && numberEnabled5)
					smsManager.sendTextMessage(
							number5,
							null,
							label+MainService.context.getString(R.string.unplugged_alarm), null, null);
				}
			
			} catch (Exception e) {
				// As in the other alarm methods, one failed send skips the remaining slots.
				Log.e(TAG, "SMS sending exception:" + e.getMessage());
			}

		}
		
		// Send PLUGGED BACK alarm to phone numbers
				public static void sendPluggedBackAlarm() {
					// Mirrors sendUnpluggedAlarm but sends the plugged_alarm text. BatteryReceiver
					// calls it once, when power returns after an unplugged alarm.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainService.context);
					String number1 = prefs.getString("alarmNumber1", "");
					String number2 = prefs.getString("alarmNumber2", "");
					String number3 = prefs.getString("alarmNumber3", "");
					String number4 = prefs.getString("alarmNumber4", "");
					String number5 = prefs.getString("alarmNumber5", "");
					String label = prefs.getString("label", "MobiThermo") + ": ";
					
					Boolean numberEnabled1= prefs.getBoolean("alarmNumberEnabled1", false);
					Boolean numberEnabled2= prefs.getBoolean("alarmNumberEnabled2", false);
					Boolean numberEnabled3= prefs.getBoolean("alarmNumberEnabled3", false);
					Boolean numberEnabled4= prefs.getBoolean("alarmNumberEnabled4", false);
					Boolean numberEnabled5= prefs.getBoolean("alarmNumberEnabled5", false);
					
					Boolean unpluggedAlarmsEnabled= prefs.getBoolean("unpluggedAlarms", true);
					

					try {
						SmsManager smsManager = SmsManager.getDefault();
						
						// With the switch off, this method returns without sending, even though
						// BatteryReceiver has already decided a plugged-back alarm is due.
						if(unpluggedAlarmsEnabled)
						{
						
						// Slots are tried in order from 1 to 5, and each needs a non-empty number
						// and its enabled switch on.
						if (!number1.equals("") && numberEnabled1)
							smsManager.sendTextMessage(
									number1,
									null,
									label+MainService.context.getString(R.string.plugged_alarm), null, null);
						if (!number2.equals("") && numberEnabled2)
							smsManager.sendTextMessage(
									number2,
									null,
									label+MainService.context.getString(R.string.plugged_alarm), null, null);
						if (!number3.equals("") && numberEnabled3)
							smsManager.sendTextMessage(
									number3,
									null,
									label+MainService.context.getString(R.string.plugged_alarm), null, null);
						if (!number4.equals("") && numberEnabled4)
							smsManager.sendTextMessage(
									number4,
									null,
									label+MainService.context.getString(R.string.plugged_alarm), null, null);
						if (!number5.equals("") && numberEnabled5)
							smsManager.sendTextMessage(
									number5,
									null,
									label+MainService.context.getString(R.string.plugged_alarm), null, null);
						}
					
					} catch (Exception e) {
						// Any failure is logged with its message, and the unplugged state in
						// BatteryReceiver is still cleared by the caller.
						Log.e(TAG, "SMS sending exception:" + e.getMessage());
					}

				}

}
