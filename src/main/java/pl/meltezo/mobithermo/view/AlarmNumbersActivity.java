/*
 * Lets the user keep up to five alarm phone numbers, each with an enabled flag, in the default
 * SharedPreferences under keys alarmNumber1 to alarmNumber5 and alarmNumberEnabled1 to
 * alarmNumberEnabled5. onCreate loads them into listNumbers and listEnabled, which
 * AlarmsNumbersAdapter shows and edits in place. New numbers come either from a typed input dialog
 * or from the contact picker through onActivityResult, and both paths append to the lists and
 * redraw. Nothing is saved until the Done button clears all ten keys, rewrites the lists in order
 * and closes the screen.
 */
package pl.meltezo.mobithermo.view;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import pl.meltezo.mobithermo.R;

public class AlarmNumbersActivity extends ListActivity {

	private static final String TAG = "MTh AlarmNumbersAct";
	/**
	 * Holds the text from the last confirmed input dialog; it is only read inside that dialog's OK
	 * handler.
	 */
	private String resultNumber = "";
	ArrayList<String> listNumbers;
	ArrayList<Boolean> listEnabled;
	AlarmsNumbersAdapter myAdapter;
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult to recognise
	 * the contact picker's reply.
	 */
	static final int PICK_CONTACT_REQUEST = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alarm_numbers);
		
		listNumbers = new ArrayList<String>();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Empty slots are skipped, so listNumbers holds only stored numbers, in slot order.
		String number1 = settings.getString("alarmNumber1", "");
		if (number1.equals("") == false){
			listNumbers.add(number1);
		}
		
		String number2 = settings.getString("alarmNumber2", "");
		if (number2.equals("") == false){
			listNumbers.add(number2);
		}
		
		String number3 = settings.getString("alarmNumber3", "");
		if (number3.equals("") == false){
			listNumbers.add(number3);
		}
		
		String number4 = settings.getString("alarmNumber4", "");
		if (number4.equals("") == false){
			listNumbers.add(number4);
		}
		
		String number5 = settings.getString("alarmNumber5", "");
		if (number5.equals("") == false){
			listNumbers.add(number5);
		}
		
		// All five flags are loaded by slot even when fewer numbers exist, so listEnabled can be
		// longer than listNumbers; the Done handler saves numbers into slots 1 to n without gaps,
		// which keeps index i of both lists describing the same number.
		listEnabled = new ArrayList<Boolean>();
		
		listEnabled.add(settings.getBoolean("alarmNumberEnabled1", false));
		listEnabled.add(settings.getBoolean("alarmNumberEnabled2", false));
		listEnabled.add(settings.getBoolean("alarmNumberEnabled3", false));
		listEnabled.add(settings.getBoolean("alarmNumberEnabled4", false));
		listEnabled.add(settings.getBoolean("alarmNumberEnabled5", false));
		
		// The adapter receives these same two list objects, so its deletions and checkbox changes
		// are exactly what the Done handler later saves.
		myAdapter = new AlarmsNumbersAdapter(listNumbers, this, listEnabled);
		setListAdapter(myAdapter);
		
		ImageButton buttonAddContact = (ImageButton) findViewById(R.id.imageButtonAddContact);
		buttonAddContact.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			// Five is the number of preference slots; a sixth entry would be written to
    			// alarmNumber6, a key onCreate never reads.
    			if (listNumbers.size() >= 5){
    				Toast.makeText(AlarmNumbersActivity.this, getString(R.string.max_numbers), Toast.LENGTH_LONG).show();
    				return;
    			}

    			pickContact();
    		}
    	});
		
		ImageButton buttonAddNumber = (ImageButton) findViewById(R.id.imageButtonAddNumber);
		buttonAddNumber.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			if (listNumbers.size() >= 5){
    				Toast.makeText(AlarmNumbersActivity.this, getString(R.string.max_numbers), Toast.LENGTH_LONG).show();
    				return;
    			}

    			showInputDialog();
    		}
    	});
		
		ImageButton buttonDone = (ImageButton) findViewById(R.id.imageButtonDone);
		buttonDone.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        		SharedPreferences.Editor editor = prefs.edit();

        		// Every slot is cleared first so numbers deleted in this session do not survive:
        		// with three stored numbers and one deleted, the loop rewrites slots 1 and 2 and
        		// slot 3 stays empty.
        		editor.putString("alarmNumber1", "");
    			editor.putString("alarmNumber2", "");
    			editor.putString("alarmNumber3", "");
    			editor.putString("alarmNumber4", "");
    			editor.putString("alarmNumber5", "");
    			
    			editor.putBoolean("alarmNumberEnabled1", false);
    			editor.putBoolean("alarmNumberEnabled2", false);
    			editor.putBoolean("alarmNumberEnabled3", false);
    			editor.putBoolean("alarmNumberEnabled4", false);
    			editor.putBoolean("alarmNumberEnabled5", false);
        		
        		int count = listNumbers.size();
        		
        		for (int i = 0; i < count; i ++){
					editor.putString("alarmNumber" + (i + 1), listNumbers.get(i));
					// listEnabled.get(i) relies on listEnabled being at least as long as
					// listNumbers, which onCreate and both add paths maintain.
					editor.putBoolean("alarmNumberEnabled" + (i + 1), listEnabled.get(i));
				}
        		
                // commit writes synchronously, so the values are stored before the activity
                // closes.
                editor.commit();
                finish();
    		}
    	});
	}
	
	/**
	 * Asks for a number typed by hand; a non-empty answer is appended to listNumbers, given a
	 * disabled flag when one is missing, and the list is redrawn.
	 */
	protected void showInputDialog() {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.input_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resultNumber = editText.getText().toString();
					
					// Only the empty string is rejected; any other text is stored exactly as
					// typed.
					if (resultNumber.equals("") == false) {
						listNumbers.add(resultNumber);
						// keep an enabled flag for every number after deletions
						if (listEnabled.size() < listNumbers.size())
							listEnabled.add(false);
						myAdapter.notifyDataSetChanged();
					}
				}
			})
			.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		// setCancelable(false) stops the back key from dismissing the dialog, but a touch outside
		// it still cancels without adding anything.
		alert.setCanceledOnTouchOutside(true);
		alert.show();
		
	}
	
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
    }
	
	private void pickContact() {
        // setType on the next line clears the data URI set here, so the picker is chosen by
        // ACTION_PICK plus the phone item type, and the picked URI points at a phone entry, which
        // is why Phone.NUMBER can be read in onActivityResult.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        pickContactIntent.setType(Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        
        // Cancelled picks and other request codes fall through without changing the lists.
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Get the URI that points to the selected contact
                Uri contactUri = data.getData();

                final String[] PROJECTION = new String[] { ContactsContract.Data._ID, ContactsContract.Data.MIMETYPE, Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME };

                ContentResolver cr = this.getContentResolver();
                Cursor c = cr.query(contactUri, PROJECTION, null, null, null);

                // A result with no rows adds nothing; the five-number limit was already checked
                // before the picker was launched.
                if (c.moveToFirst()) {
                    String resultContactNumber = c.getString(c.getColumnIndex(Phone.NUMBER));
                    String resultContactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    
                    listNumbers.add(resultContactNumber);
                    // keep an enabled flag for every number after deletions
                    if (listEnabled.size() < listNumbers.size())
                        listEnabled.add(false);
                    myAdapter.notifyDataSetChanged();
                }
                // The cursor is closed whether or not a row was found.
                c.close();

            }
        }
    }
}
