/*
 * Writes string preferences, then reads them back through a new wrapper each time. It checks three
 * things: thresholds and step converted to integer tenths of a degree Celsius, a reading formatted
 * in the chosen unit, and the enabled alarm numbers in slot order.
 */
package pl.meltezo.mobithermo.preferences;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pl.meltezo.mobithermo.Device;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesWrapperTest {

    private SharedPreferencesWrapper wrapper() {
        return new SharedPreferencesWrapper(Device.context());
    }

    @Test
    public void thresholdsAndStepComeInTenthsOfADegreeCelsius() {
        // With nothing stored, the defaults are 10 °C, 40 °C and a 1 °C step.
        assertEquals(Arrays.asList(100, 400, 10), Arrays.asList(wrapper().getIntLowerThreshold(), wrapper().getIntUpperThreshold(), wrapper().getIntAlarmStep()));

        Device.prefs().edit().putString("downThreshold", "10.57").putString("upThreshold", "-0.55").putString("stepThreshold", "0.5").commit();
        // Tenths are cut toward zero, not rounded: 10.57 gives 105 and -0.55 gives -5.
        assertEquals(Arrays.asList(105, -5, 5), Arrays.asList(wrapper().getIntLowerThreshold(), wrapper().getIntUpperThreshold(), wrapper().getIntAlarmStep()));

        // 50 °F is 10 °C, -4 °F is -20 °C; the step stays as it is.
        Device.prefs().edit().putString("isFahrenheit", "true").putString("downThreshold", "-4").putString("upThreshold", "50").commit();
        assertEquals(Arrays.asList(-200, 100, 5), Arrays.asList(wrapper().getIntLowerThreshold(), wrapper().getIntUpperThreshold(), wrapper().getIntAlarmStep()));
    }

    @Test
    public void temperatureTextFollowsTheUnit() {
        // The whole part is padded to two digits, so 5.3 shows as "05.3"; a negative value keeps
        // its sign without padding.
        assertEquals("05.3\u00B0C", wrapper().convertTemperatureIntToTemperatureFloatWithProperUnitString(53));
        assertEquals("-12.5\u00B0C", wrapper().convertTemperatureIntToTemperatureFloatWithProperUnitString(-125));

        Device.prefs().edit().putString("isFahrenheit", "yes").commit();
        // Only the string "true" switches to Fahrenheit, so "yes" keeps Celsius.
        assertEquals("31.5\u00B0C", wrapper().convertTemperatureIntToTemperatureFloatWithProperUnitString(315));

        Device.prefs().edit().putString("isFahrenheit", "true").commit();
        // 31.5 °C is 88.7 °F and -10.0 °C is 14.0 °F.
        assertEquals("88.7\u00B0F", wrapper().convertTemperatureIntToTemperatureFloatWithProperUnitString(315));
        assertEquals("14.0\u00B0F", wrapper().convertTemperatureIntToTemperatureFloatWithProperUnitString(-100));
    }

    @Test
    public void alarmNumbersAreTheEnabledSlotsInOrder() {
        // Slot 2 has no enabled flag and slot 4 is empty, so both are skipped and the remaining
        // numbers keep their slot order.
        Device.prefs().edit()
                .putString("alarmNumber1", "101").putBoolean("alarmNumberEnabled1", true)
                .putString("alarmNumber2", "102")
                .putString("alarmNumber3", "103").putBoolean("alarmNumberEnabled3", true)
                .putString("alarmNumber5", "105").putBoolean("alarmNumberEnabled5", true).commit();

        assertEquals(Arrays.asList("101", "103", "105"), wrapper().getAlarmPhoneNumbers());
    }
}
