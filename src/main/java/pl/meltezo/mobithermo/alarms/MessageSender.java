/*
 * Contract for delivering one alarm by AlarmTypes code, or one temperature reply.
 */
package pl.meltezo.mobithermo.alarms;

import pl.meltezo.mobithermo.dto.CurrentTemperatureDTO;

public interface MessageSender {

    public void sendAlarm(int alarmType, CurrentTemperatureDTO data);

    public void sendResponse(String number, CurrentTemperatureDTO data);

}
