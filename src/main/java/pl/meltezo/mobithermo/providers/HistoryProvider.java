/*
 * Load-and-save contract for history kept between periodic rounds.
 */
package pl.meltezo.mobithermo.providers;

import pl.meltezo.mobithermo.dto.HistoryDTO;

public interface HistoryProvider {


	public HistoryDTO getHistoryData();
	
	public void updateHistoryData(HistoryDTO history);
}
