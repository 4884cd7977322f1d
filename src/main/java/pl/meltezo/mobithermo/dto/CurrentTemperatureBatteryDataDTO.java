/*
 * Plain int fields with getter and setter pairs, added to the temperature held by
 * CurrentTemperatureDTO; each stays 0 until set. In the tests, plugged is 0 for unplugged and 1
 * for plugged.
 */
package pl.meltezo.mobithermo.dto;

/**
 * The current temperature with the rest of the battery state taken from the same broadcast.
 */
public class CurrentTemperatureBatteryDataDTO extends CurrentTemperatureDTO {

    private int plugged;
    private int voltage;
    private int level;
    private int status;

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
