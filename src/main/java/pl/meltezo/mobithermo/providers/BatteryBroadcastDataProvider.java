/*
 * Takes a snapshot of the battery state by reading the last sticky battery-changed broadcast, with
 * no receiver actually registered.
 */
package pl.meltezo.mobithermo.providers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;

public class BatteryBroadcastDataProvider implements CurrentDataProvider {
	
    private Context context;
    
    private static final String TAG = "MTh BattBroadcastDPrv";
	
	public BatteryBroadcastDataProvider(Context context) {
		this.context = context;
	}

	@Override
	public CurrentTemperatureBatteryDataDTO getCurrentDataDTO() {
		 
		// Passing a null receiver just returns the current sticky intent.
		Intent intentSticky = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		 
		CurrentTemperatureBatteryDataDTO returnDTO = new CurrentTemperatureBatteryDataDTO();

		// -1 is stored for any extra missing from the intent.
		returnDTO.setPlugged(intentSticky.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
		returnDTO.setTemperature(intentSticky.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
		returnDTO.setVoltage(intentSticky.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
		returnDTO.setLevel(intentSticky.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
		returnDTO.setStatus(intentSticky.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
		
		return returnDTO;
	}
}
