/*
 * Contract for sinks that append one line of text per call.
 */
package pl.meltezo.mobithermo.log;

public interface LogWriter {

	public void appendText(String string);
}
