/*
 * Source of the latest temperature reading as a data object.
 */
package pl.meltezo.mobithermo.providers;

import pl.meltezo.mobithermo.dto.CurrentTemperatureDTO;

public interface CurrentDataProvider {

	public CurrentTemperatureDTO getCurrentDataDTO();
}
