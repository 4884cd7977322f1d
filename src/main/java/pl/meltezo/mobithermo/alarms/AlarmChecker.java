/*
 * Contract for judging one battery measurement against stored history, returning an AlarmTypes
 * code.
 */
package pl.meltezo.mobithermo.alarms;

import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.dto.HistoryDTO;

public interface AlarmChecker {

    public int evaluateAlarmTypeAndUpdateHistory(CurrentTemperatureBatteryDataDTO data, HistoryDTO historyDTO);

}
