/*
 * Keeps one HistoryDTO between alarm rounds by Java-serializing it to a private file in app
 * internal storage. A read returns a new empty HistoryDTO when the file is missing or cannot be
 * read, and a write replaces the whole file; write errors are only logged. Callers load once,
 * change the object, then save that same object.
 */
package pl.meltezo.mobithermo.providers;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import pl.meltezo.mobithermo.config.Global;
import pl.meltezo.mobithermo.dto.HistoryDTO;

public class BatteryBroadcastHistoryProvider implements HistoryProvider {

    private Context context;
    
    private static final String TAG = "MTh BattHistoryPrv";
	
	public BatteryBroadcastHistoryProvider(Context context) {
		this.context = context;
	}

	@Override
	public HistoryDTO getHistoryData() {
		return deserializeHistoryDTOFromInternalStorage();
	}

	@Override
	public void updateHistoryData(HistoryDTO history) {
		serializeHistoryDTOToInternalStorage(history);
	}

    private void serializeHistoryDTOToInternalStorage(HistoryDTO historyDTO){
    	try {
    		// MODE_PRIVATE truncates the file, so each save replaces the previous history.
    		FileOutputStream fos = context.openFileOutput(Global.HISTORY_OBJECT_FILE, Context.MODE_PRIVATE);
    		try {
    			ObjectOutputStream oos = new ObjectOutputStream(fos);
    			oos.writeObject(historyDTO);
    			oos.close();
    		} finally {
    			fos.close();
    		}
        }
        catch(Exception ex) { 
        	Log.e(TAG, "Error saving HistoryDTO to file: " + ex.getMessage());
        }
	}
	
    private HistoryDTO deserializeHistoryDTOFromInternalStorage(){
    	HistoryDTO historyDTO;
    	try {
	    	FileInputStream fis = context.openFileInput(Global.HISTORY_OBJECT_FILE);
	    	try {
		    	ObjectInputStream ois = new ObjectInputStream(fis);
		    	// Any failure here, including a class change that breaks deserialization, falls
		    	// through to the catch below.
		    	historyDTO = (HistoryDTO) ois.readObject();
	    	} finally {
	    		fis.close();
	    	}
    	}
    	catch (Exception ex) {
    		// file for example not exist
	    	Log.d(TAG, "No historyDTO file, creating new empty: " + ex.getMessage());
	    	// Starting empty means the first round after a missing or unreadable file has no
	    	// earlier history.
	    	historyDTO = new HistoryDTO();
    	}
    	
    	return historyDTO;
    }

}
