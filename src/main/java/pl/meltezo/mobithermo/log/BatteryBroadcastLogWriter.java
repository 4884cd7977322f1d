/*
 * Appends lines to a text log file whose name is the path and file name concatenated as given. The
 * constructor creates the directory and file up front; each append then reopens the file in append
 * mode, writes one newline-terminated line and closes it, so no stream stays open between calls.
 * Battery records are written as comma-separated values. Failures are logged and swallowed rather
 * than thrown to the caller.
 */
package pl.meltezo.mobithermo.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import pl.meltezo.mobithermo.dto.CurrentTemperatureBatteryDataDTO;
import pl.meltezo.mobithermo.utils.ConversionUtils;

public class BatteryBroadcastLogWriter implements LogWriter {
	
    String logPath;
    String logFilename;
    String logFullName;
    File logFile;
    
    private static final String TAG = "MTh BattBroadcastLW";
    
    public BatteryBroadcastLogWriter(String logPath, String logFilename) {
    	this.logPath = logPath;
    	this.logFilename = logFilename;
    	// Plain concatenation, so logPath must end with a separator: "logs/" + "t.csv" gives
    	// "logs/t.csv", but "logs" + "t.csv" gives "logst.csv".
    	logFullName = logPath + logFilename;
    	
    	// A failure here is only logged; the object is still built and each later append reports
    	// its own exception.
    	try {
    		checkIfLogFileExistAndCreateIfNot();
    	}
    	catch(Exception ex) {
            Log.e(TAG, "Log file creating exception: " + ex.getMessage());
            Log.d(TAG, logFullName);
    	}
    }
	
	@Override
	public void appendText(String logString) {
		
		try {
			createOutputStreamAppendLineAndClose(logString);
		}
		catch(Exception ex) {
            Log.e(TAG, "Exception during appendText:" + ex.getMessage());
		}
		
	}

	public void appendRecord(CurrentTemperatureBatteryDataDTO currentBatteryData) {
		
		try {
			createOutputStreamAppendLineAndClose(createLogEntryString(currentBatteryData));
		}
		catch(Exception ex) {
            Log.e(TAG, "Exception during appendRecord:" + ex.getMessage());
		}
	}
	
    
    private void checkIfLogFileExistAndCreateIfNot() throws Exception {
    	// mkdir creates only the last directory level and its result is ignored, so an already
    	// existing directory is fine.
    	new File(logPath).mkdir();
        logFile = new File(logFullName);
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
    }
    
    private void createOutputStreamAppendLineAndClose(String line) throws Exception {
        // The true flag opens the file for appending, so earlier lines are kept.
        FileOutputStream fOut = new FileOutputStream(logFile, true);
        try {
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(line + "\n");
            myOutWriter.close();
        } finally {
            fOut.close();
        }
    }
    
    private String createLogEntryString(CurrentTemperatureBatteryDataDTO batteryDataDTO) {
    	
    	long timestamp = batteryDataDTO.getMeasurementTakenTimestamp();
    	
    	// Column order is timestamp, temperature, voltage, level, status, then the same timestamp
    	// converted to a date, e.g. "1700000000,253,4100,80,2," followed by the date text.
    	return   timestamp + ","
    		   + batteryDataDTO.getTemperature() + ","
			   + batteryDataDTO.getVoltage() + ","
			   + batteryDataDTO.getLevel() + ","
			   + batteryDataDTO.getStatus() + ","
			   + ConversionUtils.convertUnixTimestampToDate(timestamp);
    }

}
