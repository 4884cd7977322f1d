package pl.meltezo.mobithermo.dto;

/**
 * A class containing the current temperature and the time the measurement was taken.
 */
public class CurrentTemperatureDTO {

    private int temperature;
    /**
     * Seconds since the epoch.
     */
    private long measurementTakenTimestamp;

    public CurrentTemperatureDTO() {
        measurementTakenTimestamp = System.currentTimeMillis() / 1000;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public long getMeasurementTakenTimestamp() {
        return measurementTakenTimestamp;
    }
}
