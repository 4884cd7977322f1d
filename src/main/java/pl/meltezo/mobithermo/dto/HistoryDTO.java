/*
 * State carried between alarm checks: the temperature-alarm escalation counter and the
 * unplugged-alarm flag. It is Serializable, so it can be written out and read back between checks.
 * Both fields start at zero or false in a new instance.
 */
package pl.meltezo.mobithermo.dto;

import java.io.Serializable;

public class HistoryDTO implements Serializable {

    private int temperatureAlarmsSentCounter;
    private boolean unpluggedAlarmAlreadySent;

    public int getTemperatureAlarmsSentCounter() {
        return temperatureAlarmsSentCounter;
    }

    public void setTemperatureAlarmsSentCounter(int temperatureAlarmsSentCounter) {
        this.temperatureAlarmsSentCounter = temperatureAlarmsSentCounter;
    }

    public boolean isUnpluggedAlarmAlreadySent() {
        return unpluggedAlarmAlreadySent;
    }

    public void setUnpluggedAlarmAlreadySent(boolean unpluggedAlarmAlreadySent) {
        this.unpluggedAlarmAlreadySent = unpluggedAlarmAlreadySent;
    }

    public void increaseTemperatureAlarmsSentCounter() {
        temperatureAlarmsSentCounter++;
    }

    /**
     * Adds the amount as given. A negative amount can take the counter below zero, unlike the
     * decrease method.
     */
    public void increaseTemperatureAlarmsSentCounter(int amount) {
        temperatureAlarmsSentCounter = temperatureAlarmsSentCounter + amount;
    }

    /**
     * The counter never goes below zero through this method. At zero the call does nothing.
     */
    public void safeDecreaseTemperatureAlarmsSentCounter() {
        if(temperatureAlarmsSentCounter > 0) {
            temperatureAlarmsSentCounter--;
        }
    }
}
