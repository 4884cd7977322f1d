/*
 * Converts between Celsius and Fahrenheit, formats integer temperatures given in tenths of a
 * degree Celsius as text with one decimal, and formats Unix timestamps in seconds with the shared
 * Global.LOG_TIME_FORMAT.
 */
package pl.meltezo.mobithermo.utils;

import java.text.DecimalFormat;
import java.util.Date;

import pl.meltezo.mobithermo.config.Global;

public class ConversionUtils {

	public static float convertCelsiusFloatToFahrenheitFloat(float temperatureCelsius) {
		return (9.0f * temperatureCelsius) / 5.0f + 32.0f;
	}
	
	public static float convertFahrenheitFloatToCelsiusFloat(float temperatureFahrenheit) {
		return ((temperatureFahrenheit - 32.0f) * 5.0f) / 9.0f;
	}
	
	public static String convertTemperatureIntToCelsiusString(int temperature) {
		DecimalFormat df = new DecimalFormat("00.0");
		// Input is in tenths: 253 gives 25.3, and the 00.0 pattern pads to two integer digits, so
		// 53 gives 05.3.
		return df.format(temperature/10.0f);
	}
	
	public static String convertTemperatureIntToFahrenheitString(int temperature) {
		DecimalFormat df = new DecimalFormat("00.0");
		return df.format(convertCelsiusFloatToFahrenheitFloat(temperature/10.0f));
	}
	
	public static String convertUnixTimestampToDate(long unixTimestamp) {
		// Seconds are multiplied by 1000 in long arithmetic to get the milliseconds that Date
		// expects.
		return Global.LOG_TIME_FORMAT.format(new Date(unixTimestamp*1000));
	}
}
