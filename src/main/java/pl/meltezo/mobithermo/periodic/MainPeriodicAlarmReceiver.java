/*
 * Runs one monitoring round each time the periodic alarm broadcast arrives. It reads the current
 * battery state, appends it to the log on external storage, loads the saved history, lets the
 * alarm checker pick an alarm type, sends an SMS for that type, saves the history back and finally
 * broadcasts an intent so the UI can refresh. All steps run synchronously inside onReceive.
 */
package pl.meltezo.mobithermo.periodic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import pl.meltezo.mobithermo.alarms.SmsSender;
import pl.meltezo.mobithermo.alarms.StandardAlarmCheckerAndHistoryDataUpdater;
import pl.meltezo.mobithermo.config.Global;
import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.dto.HistoryDTO;
import pl.meltezo.mobithermo.log.BatteryBroadcastLogWriter;
import pl.meltezo.mobithermo.preferences.SharedPreferencesWrapper;
import pl.meltezo.mobithermo.providers.BatteryBroadcastDataProvider;
import pl.meltezo.mobithermo.providers.BatteryBroadcastHistoryProvider;

public class MainPeriodicAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "MTh MainPeriodicAR";

	@Override
	public void onReceive(Context context, Intent intent) {
	    
	    // Getting current data from getter
        BatteryBroadcastDataProvider currentDataProvider = new BatteryBroadcastDataProvider(context);
        // Built fresh each round; this one object feeds the log, the alarm checker and the SMS.
        CurrentTemperatureBatteryDataDTO currentBatteryData = currentDataProvider.getCurrentDataDTO();

        // Appends this round's reading to the log file on the external storage.
        new BatteryBroadcastLogWriter(Environment.getExternalStorageDirectory() + Global.LOGS_DIR,
                new SharedPreferencesWrapper(context).getTemperatureLogname()).appendRecord(currentBatteryData);
        
        // Getting history data from getter
        BatteryBroadcastHistoryProvider historyDataProvider = new BatteryBroadcastHistoryProvider(context);
        HistoryDTO historyBatteryData = historyDataProvider.getHistoryData();
	    
	    StandardAlarmCheckerAndHistoryDataUpdater alarmChecker = new StandardAlarmCheckerAndHistoryDataUpdater(context);
	    // The history object is handed to the checker before it is saved, so saving must stay
	    // after this call.
	    int alarmType = alarmChecker.evaluateAlarmTypeAndUpdateHistory(currentBatteryData, historyBatteryData);	
	    
		SmsSender smsSender = new SmsSender(context);
		smsSender.sendAlarm(alarmType, currentBatteryData);
		
	    // Saves the same history object that was passed to the checker, so any changes it made
	    // carry over to the next round.
	    historyDataProvider.updateHistoryData(historyBatteryData);
	    
        // sending out information to update activity UI
	    context.sendBroadcast(new Intent(Global.INTENT_BATTERY_STATE_CHANGED));
	}
	
}
