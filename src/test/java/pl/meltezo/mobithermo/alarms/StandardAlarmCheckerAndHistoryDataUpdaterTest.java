/*
 * Calls the alarm checker directly with a temperature in tenths of a degree Celsius and a plug
 * state. One HistoryDTO is kept across calls within a test, so each result depends on the earlier
 * calls. Replacing the history starts over from a clean state. The default thresholds are used, 10
 * °C and 40 °C with a 1 °C step, as SharedPreferencesWrapperTest shows.
 */
package pl.meltezo.mobithermo.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.meltezo.mobithermo.Device;
import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.dto.HistoryDTO;

@RunWith(RobolectricTestRunner.class)
public class StandardAlarmCheckerAndHistoryDataUpdaterTest {

    private HistoryDTO history = new HistoryDTO();

    /**
     * Builds a reading with only temperature and plug state set; voltage, level and status stay 0.
     */
    private int check(int temperature, int plugged) {
        CurrentTemperatureBatteryDataDTO data = new CurrentTemperatureBatteryDataDTO();
        data.setTemperature(temperature);
        data.setPlugged(plugged);
        return new StandardAlarmCheckerAndHistoryDataUpdater(Device.context()).evaluateAlarmTypeAndUpdateHistory(data, history);
    }

    @Test
    public void aFirstCrossingCountsTheStepsAlreadyPast() {
        // 42.5 °C is two steps past 40 °C: with this alarm three are counted, the next comes at 43.
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(425, 1));
        assertEquals(3, history.getTemperatureAlarmsSentCounter());
        // 42.9 °C is still short of the next step at 43, so nothing is raised.
        assertEquals(AlarmTypes.NO_ALARM, check(429, 1));
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(430, 1));

        // 8.5 °C is one step below 10 °C: the next alarm comes at 8.
        history = new HistoryDTO();
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(85, 1));
        assertEquals(AlarmTypes.NO_ALARM, check(81, 1));
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(80, 1));
    }

    @Test
    public void theThresholdsThemselvesRaiseTheAlarm() {
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(400, 1));
        history = new HistoryDTO();
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(100, 1));
        history = new HistoryDTO();
        // Just inside the band at 10.1 °C nothing is raised and no step is counted, while 10.0 °C
        // itself alarms.
        assertEquals(AlarmTypes.NO_ALARM, check(101, 1));
        assertEquals(0, history.getTemperatureAlarmsSentCounter());
    }

    @Test
    public void aTemperatureAlarmHoldsBackTheUnpluggedAlarm() {
        // At 40.5 °C unplugged the temperature alarm wins and the unplugged one stays unsent. The
        // same reading then gives the unplugged alarm, since no new temperature step was crossed.
        assertEquals(AlarmTypes.TEMPERATURE_ALARM, check(405, 0));
        assertFalse(history.isUnpluggedAlarmAlreadySent());
        assertEquals(AlarmTypes.UNPLUGGED_ALARM, check(405, 0));
    }
}
