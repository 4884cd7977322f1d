/*
 * Runs on each battery broadcast: it copies the battery extras into BatteryStatus, refreshes
 * MainActivity's display when that screen is visible, then checks the temperature against the
 * user's thresholds and sends unplugged and plugged-back alarms through SmsSender. Two static
 * counters carry state from one broadcast to the next. BatteryStatus must be updated before the
 * threshold checks, because the checks read its fields.
 */
package pl.meltezo.mobithermo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import pl.meltezo.mobithermo.MainActivity;
import pl.meltezo.mobithermo.MainService;
import pl.meltezo.mobithermo.sms.SmsSender;

public class BatteryReceiver extends BroadcastReceiver {

	final int ALARMS_INTERVAL = 10; // number of broadcasts between repeated temperature alarms
	/**
	 * A value of 0 means no unplugged alarm is outstanding. Any positive value means one was sent,
	 * so a plugged-back alarm is due once power returns.
	 */
	static int unplugged_events_counter = 0;
	/**
	 * While the temperature is out of range, this counter cycles from 0 to 9, and an alarm is sent
	 * only at 0.
	 */
	static int temperature_alarms_counter = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The temperature extra is in tenths of a degree Celsius. A missing extra reads as 0, and
		// a plugged value of 0 means the device runs on battery.
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

		BatteryStatus.updateStatus(temperature, plugged, status, health, level);
		
		if(MainActivity.isVisible == true)
		{
			MainActivity.updateTemperatureText();
			MainActivity.updateColors();
		}
		
		SharedPreferences prefs;

		prefs = PreferenceManager.getDefaultSharedPreferences(MainService.context);

		// Take user preferences for Celsious/Fahrenheit
		String isFahrenheit = prefs.getString("isFahrenheit", "false");
		
		// The thresholds are in whichever unit isFahrenheit selects. A non-numeric stored value
		// makes parseFloat throw out of onReceive.
		float threshold_high= Float.parseFloat(prefs.getString("upThreshold", "40"));
		float threshold_low= Float.parseFloat(prefs.getString("downThreshold", "10"));
		Boolean unpluggedAlarms= prefs.getBoolean("unpluggedAlarms", true);
		
		if(isFahrenheit.equals("true"))
		{
			// Both bounds are inclusive. With the high threshold at 40, a reading of 400 sends an
			// alarm, and the counter goes to 1. Broadcasts 2 to 10 stay silent, and the 10th
			// resets the counter to 0, so the 11th sends again.
			if( BatteryStatus.getTemperatureFloatF() >= threshold_high || BatteryStatus.getTemperatureFloatF() <= threshold_low)
			{
					if(temperature_alarms_counter==0)SmsSender.sendTemperatureAlarm();
					temperature_alarms_counter++;
					if(temperature_alarms_counter >= ALARMS_INTERVAL)temperature_alarms_counter=0;
			}
			else temperature_alarms_counter=0; // back in range: the next excursion alarms at once
		
		}
		else
			{
			if( BatteryStatus.getTemperatureFloat() >= threshold_high || BatteryStatus.getTemperatureFloat() <= threshold_low)
			{
					if(temperature_alarms_counter==0)SmsSender.sendTemperatureAlarm();
					temperature_alarms_counter++;
					if(temperature_alarms_counter >= ALARMS_INTERVAL)temperature_alarms_counter=0;
			}
			else temperature_alarms_counter=0; // back in range: the next excursion alarms at once
			
		}	

		if(unpluggedAlarms)
		{	
			// These three checks run in order within one call. On the first unplugged broadcast
			// the counter therefore ends at 2, and while power stays off it only grows.
			if(plugged == 0 && unplugged_events_counter == 0)
			{
				SmsSender.sendUnpluggedAlarm();
				unplugged_events_counter++;
			}
			
			if(plugged == 0 && unplugged_events_counter > 0)
			{
				unplugged_events_counter++;
			}
			
			if(plugged != 0 && unplugged_events_counter > 0)
			{
				SmsSender.sendPluggedBackAlarm();
				unplugged_events_counter=0;
			}
			
		}
	}
}
