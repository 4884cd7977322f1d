/*
 * Reads the app's settings from the default shared preferences and turns them into values the rest
 * of the code uses. Thresholds and the alarm step are stored as strings, parsed to floats and
 * scaled to integer tenths of a degree, with Fahrenheit thresholds first converted to Celsius when
 * the unit flag is set. Each getter reads the preferences again, so a changed setting shows up on
 * the next call.
 */
package pl.meltezo.mobithermo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import pl.meltezo.mobithermo.config.Constants;
import pl.meltezo.mobithermo.utils.ConversionUtils;

public class SharedPreferencesWrapper  {

	private Context context;
	private SharedPreferences sharedPreferences;
    
    private static final String TAG = "MTh SPWrapper";
	
    public SharedPreferencesWrapper(Context context) {
    	this.context = context;
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
	/**
	 * Collects up to five numbers in slot order, skipping disabled slots; an enabled slot with no
	 * stored number adds an empty string, and with no slot enabled the list is empty.
	 */
	public ArrayList<String> getAlarmPhoneNumbers() {
		ArrayList<String> numbers = new ArrayList<String>();
		
		if (sharedPreferences.getBoolean(Constants.SP_ALARM_NUMBER_1_ENABLED, false)) {
			numbers.add(sharedPreferences.getString(Constants.SP_ALARM_NUMBER_1, ""));
			
		}
		if (sharedPreferences.getBoolean(Constants.SP_ALARM_NUMBER_2_ENABLED, false)) {
			numbers.add(sharedPreferences.getString(Constants.SP_ALARM_NUMBER_2, ""));
			
		}
		if (sharedPreferences.getBoolean(Constants.SP_ALARM_NUMBER_3_ENABLED, false)) {
			numbers.add(sharedPreferences.getString(Constants.SP_ALARM_NUMBER_3, ""));
			
		}
		if (sharedPreferences.getBoolean(Constants.SP_ALARM_NUMBER_4_ENABLED, false)) {
			numbers.add(sharedPreferences.getString(Constants.SP_ALARM_NUMBER_4, ""));
			
		}
		if (sharedPreferences.getBoolean(Constants.SP_ALARM_NUMBER_5_ENABLED, false)) {
			numbers.add(sharedPreferences.getString(Constants.SP_ALARM_NUMBER_5, ""));
			
		}
		
		return numbers;
	}
	
	public String getDeviceLabel() {
		return sharedPreferences.getString(Constants.SP_LABEL, Constants.SP_LABEL_DEFAULT_VALUE);
	}
	
	public boolean isFahrenheitSet() {
		// The flag is stored as a string and only the exact value "true" selects Fahrenheit;
		// anything else, including "True", means Celsius.
		return sharedPreferences.getString(Constants.SP_IS_FAHRENHEIT, Constants.SP_IS_FAHRENHEIT_DEFAULT_VALUE).equals("true");
	}
	
    /**
     * Chooses both the conversion and the unit suffix by the same flag the thresholds use.
     */
    public String convertTemperatureIntToTemperatureFloatWithProperUnitString(int temperatureInt) {
		return isFahrenheitSet() ?
				ConversionUtils.convertTemperatureIntToFahrenheitString(temperatureInt) + Constants.unitFString :
				ConversionUtils.convertTemperatureIntToCelsiusString(temperatureInt) + Constants.unitCString;
    }

	/**
	 * Whichever unit the user stores thresholds in, the result is on the Celsius tenths scale, so
	 * callers compare against one scale.
	 */
	public int getIntLowerThreshold(){
		return isFahrenheitSet() ? getIntLowerThresholdFromFahrenheit() : getIntLowerThresholdFromCelsius();
	}
	
	public int getIntUpperThreshold() {
		return isFahrenheitSet() ? getIntUpperThresholdFromFahrenheit() : getIntUpperThresholdFromCelsius();
	}
	
	public int getIntLowerThresholdFromFahrenheit() {
		float lowerThresholdFloatFahrenheit = Float.parseFloat(sharedPreferences.getString(Constants.SP_LOWER_THRESHOLD, Constants.SP_LOWER_THRESHOLD_DEFAULT_VALUE));
        float lowerThresholdFloat = ConversionUtils.convertFahrenheitFloatToCelsiusFloat(lowerThresholdFloatFahrenheit);
        // Scaling by ten then casting truncates toward zero, dropping any fraction of a tenth.
        return (int)(lowerThresholdFloat * 10.0F);
	}

	public int getIntUpperThresholdFromFahrenheit() {
    	float upperThresholdFloatFahrenheit = Float.parseFloat(sharedPreferences.getString(Constants.SP_UPPER_THRESHOLD, Constants.SP_UPPER_THRESHOLD_DEFAULT_VALUE));
    	float upperThresholdFloat = ConversionUtils.convertFahrenheitFloatToCelsiusFloat(upperThresholdFloatFahrenheit);
    	return (int)(upperThresholdFloat * 10.0F);
	}
	
	public int getIntLowerThresholdFromCelsius() {
		float lowerThresholdFloat = Float.parseFloat(sharedPreferences.getString(Constants.SP_LOWER_THRESHOLD, Constants.SP_LOWER_THRESHOLD_DEFAULT_VALUE));
        // E.g. a stored "25.37" gives 253.7, truncated to 253, and "-0.55" gives -5 since
        // truncation is toward zero; a non-numeric string makes parseFloat throw
        // NumberFormatException.
        return (int)(lowerThresholdFloat * 10.0F);
	}

	public int getIntUpperThresholdFromCelsius() {
		float upperThresholdFloat = Float.parseFloat(sharedPreferences.getString(Constants.SP_UPPER_THRESHOLD, Constants.SP_UPPER_THRESHOLD_DEFAULT_VALUE));
        return (int)(upperThresholdFloat * 10.0F);
	}
	
	public int getIntAlarmStep() {
		// The step uses the same tenths scale, so "0.5" becomes 5.
		float alarmStepFloat = Float.parseFloat(sharedPreferences.getString(Constants.SP_STEP_THRESHOLD, Constants.SP_STEP_THRESHOLD_DEFAULT_VALUE));
        return (int)(alarmStepFloat * 10.0F);
	}
	
	public boolean isUnpluggedAlarmsEnabled() {
		return sharedPreferences.getBoolean(Constants.SP_UNPLUGGED_ALARMS_ENABLED, Constants.SP_UNPLUGGED_ALARMS_DEFAULT_VALUE);
	}
	
	/**
	 * The receiver joins this name to the external logs directory path to build the log file name.
	 */
	public String getTemperatureLogname() {
		return sharedPreferences.getString(Constants.SP_LOGNAME, Constants.SP_LOGNAME_DEFAULT_VALUE);
	}
	
	
}
