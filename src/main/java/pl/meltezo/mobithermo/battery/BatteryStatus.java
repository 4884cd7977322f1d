/*
 * Holds the latest battery reading in static fields. updateStatus writes them and the getters read
 * them. The raw temperature is in tenths of a degree Celsius, and updateStatus also builds
 * formatted Celsius and Fahrenheit strings, which are null until the first update.
 */
package pl.meltezo.mobithermo.battery;

import java.text.DecimalFormat;

public class BatteryStatus {
	
	static int current_temperature;
	static int current_plugged;
	static int current_status;
	static int current_health;
	static int current_level;
	
	static String current_temperature_string;
	static String current_temperature_string_F;
	
	
	static void updateStatus(int temperature,int plugged,int status,int health,int level)
{
		current_temperature = temperature;
		current_plugged = plugged;
		current_status = status;
		current_health = health;
		current_level = level;
		
		// For example, 253 gives 25.3 and the text "25.3". The pattern pads single-digit values,
		// so 50 gives "05.0".
		float current_temperature_all = (float) temperature/10;
		DecimalFormat df = new DecimalFormat("00.0");
		current_temperature_string = df.format(current_temperature_all);
		
		// Multiplying by 9/50 is the same as dividing by 10 and then converting to Fahrenheit. For
		// example, 253 gives 77.54, which is formatted as "77.5".
		float current_temperature_F_all = (float) temperature*9/50+32;
		current_temperature_string_F = df.format(current_temperature_F_all);
}

	public static int getTemperatureInt(){
		return current_temperature;
	}
	
	public static float getTemperatureFloat(){
		return (float) current_temperature / 10;
	}
	
	public static float getTemperatureFloatF(){
		return (float) current_temperature*9/50+32;
	}
	
	public static String getTemperatureString(){
		return current_temperature_string;
	}
	public static String getTemperatureStringF(){
		return current_temperature_string_F;
	}

}
