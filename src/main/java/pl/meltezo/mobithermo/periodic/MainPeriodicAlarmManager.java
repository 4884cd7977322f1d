package pl.meltezo.mobithermo.periodic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pl.meltezo.mobithermo.config.Global;

public class MainPeriodicAlarmManager {
	private Context context;
	
    private static final String TAG = "MTh MainPeriodicAM";

	public MainPeriodicAlarmManager(Context context) {
		this.context = context;
	}
	
	public void setAlarm() {
		
	    // Request code ALARM_BROADCAST_ID and the receiver class together identify this alarm.
	    // setAlarm, cancelAlarm and checkAlarmState must use the same pair.
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Intent i = new Intent(context, MainPeriodicAlarmReceiver.class);
	    PendingIntent pi = PendingIntent.getBroadcast(context, Global.ALARM_BROADCAST_ID, i, 0);
        // if there is alarm with the same requestcode it will be overwritten, not canceled
        // so There is no need to call cancelAlarm here
	    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Global.ALARM_INTERVAL, pi);
	    
        Log.i(TAG, "Alarm set");
        
	}
    
    public void cancelAlarm() {
        Intent intent = new Intent(context, MainPeriodicAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, Global.ALARM_BROADCAST_ID, intent, 0);
        
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        
        // The PendingIntent is cancelled as well, so FLAG_NO_CREATE in checkAlarmState finds
        // nothing afterwards.
        if (sender != null) {
            sender.cancel();
        }
        
        Log.i(TAG, "Alarm cancelled");
    }
	
    public boolean checkAlarmState() {
    	
    	  // This only tests whether the PendingIntent exists; it does not query AlarmManager.
    	  return PendingIntent.getBroadcast(context, Global.ALARM_BROADCAST_ID,
    	        new Intent(context, MainPeriodicAlarmReceiver.class), 
    	            PendingIntent.FLAG_NO_CREATE) != null;
    	}

}
