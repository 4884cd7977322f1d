/*
 * Picks at most one alarm type for a measurement and updates the history in place, so repeat calls
 * don't resend the same alarm. Each temperature alarm widens the tolerated band by one step beyond
 * both thresholds. Each later reading strictly inside the thresholds narrows it by one step. Plug
 * alarms are only evaluated while the temperature is inside the band, and each fires once per
 * change of plug state.
 */
package pl.meltezo.mobithermo.alarms;

import android.content.Context;

import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.dto.HistoryDTO;
import pl.meltezo.mobithermo.preferences.SharedPreferencesWrapper;

public class StandardAlarmCheckerAndHistoryDataUpdater implements AlarmChecker {

    private final static String TAG = "MTh StdAlarmChecker";

    private Context context;

    public StandardAlarmCheckerAndHistoryDataUpdater(Context context) {
        this.context = context;
    }

    @Override
    public int evaluateAlarmTypeAndUpdateHistory(CurrentTemperatureBatteryDataDTO measurement, HistoryDTO historyDTO) {

        int resultAlarmType = AlarmTypes.NO_ALARM;

        // Settings are read again on every call, so changed thresholds or step apply from the next
        // measurement.
        SharedPreferencesWrapper preferences = new SharedPreferencesWrapper(context);

        int upperThreshold = preferences.getIntUpperThreshold();
        int lowerThreshold = preferences.getIntLowerThreshold();

        int temperature = measurement.getTemperature();

        int stepThreshold = preferences.getIntAlarmStep();
        // This local copy is what the band check below uses; the seeding branch overwrites it when
        // it sets the counter.
        int temperatureAlarmsSent = historyDTO.getTemperatureAlarmsSentCounter();

        /**
         * With no alarms counted yet, the counter is set from how many steps
         * the temperature already is beyond the crossed threshold.
         */
        if (historyDTO.getTemperatureAlarmsSentCounter() == 0) {
            // Only readings strictly beyond a threshold seed the counter. The step must be
            // nonzero, or the division throws ArithmeticException. Example: upper 40, step 2,
            // temperature 43 gives (43 - 40) / 2 = 1. The band check then tests 43 < 42, which
            // fails, so an alarm is raised and the counter becomes 2.
            if(temperature > upperThreshold) {
                temperatureAlarmsSent = (temperature - upperThreshold) / stepThreshold;
                historyDTO.setTemperatureAlarmsSentCounter(temperatureAlarmsSent);
            }

            if(temperature < lowerThreshold) {
                // The distance is taken as positive because the temperature is below the
                // threshold. Example: lower 10, step 1, temperature 7 gives 3.
                temperatureAlarmsSent = Math.abs(temperature - lowerThreshold) / stepThreshold;
                historyDTO.setTemperatureAlarmsSentCounter(temperatureAlarmsSent);
            }
        }

        /**
         * We will not send temperature alarm if the temperature is in the range
         * (lowerthreshold - stepThreshold * accuredSteps; upperthreshold + stepThreshold * accuredSteps)
         * (accuredSteps goes up with each next sent alarm)
         *
         * We will send any other alarms if enabled.
         */
        if (temperature < upperThreshold + stepThreshold * temperatureAlarmsSent &&
                temperature > lowerThreshold - stepThreshold * temperatureAlarmsSent) {
            // Between a threshold and the band edge the counter is held. It only drops, one step
            // per measurement, once the reading is strictly inside both thresholds.
            if (temperature < upperThreshold && temperature > lowerThreshold) {
                historyDTO.safeDecreaseTemperatureAlarmsSentCounter();
            }

            // Plug state is only looked at on calls without a temperature alarm. A plug change
            // during such a call is not recorded and is picked up on a later call.
            if (preferences.isUnpluggedAlarmsEnabled()) {
                if (measurement.getPlugged() == 0) {
                    // The flag makes the unplugged alarm fire once per unplugging. A plugged-back
                    // alarm only follows an unplugged alarm that was actually sent.
                    if(!historyDTO.isUnpluggedAlarmAlreadySent()) {
                        resultAlarmType = AlarmTypes.UNPLUGGED_ALARM;
                        historyDTO.setUnpluggedAlarmAlreadySent(true);
                    }
                } else if (measurement.getPlugged() != 0) {
                    if (historyDTO.isUnpluggedAlarmAlreadySent()) {
                        resultAlarmType = AlarmTypes.PLUGGED_BACK_ALARM;
                        historyDTO.setUnpluggedAlarmAlreadySent(false);
                    }
                }
            }
        } else {
            // Reached at or beyond the band edge, including a reading exactly equal to a threshold
            // when the counter is 0. Example: upper 40, counter 0, temperature 40 fails 40 < 40,
            // so an alarm is raised.
            resultAlarmType = AlarmTypes.TEMPERATURE_ALARM;

            // Raising the counter moves the band edge one step further out, so the next alarm
            // needs the temperature to climb another step.
            historyDTO.increaseTemperatureAlarmsSentCounter();
        }

        // historyDTO has already been mutated. The returned code is the only alarm for this
        // measurement.
        return resultAlarmType;
    }
}
