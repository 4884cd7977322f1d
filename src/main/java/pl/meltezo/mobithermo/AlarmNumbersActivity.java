/*
 * Lets the user edit up to five alarm phone numbers, each with an enabled flag. They are stored in
 * default shared preferences under alarmNumber1 to alarmNumber5 and alarmNumberEnabled1 to
 * alarmNumberEnabled5. onCreate loads them into two lists that this activity and
 * AlarmsNumbersAdapter share by reference, so rows deleted or ticked in the adapter change the
 * same lists. Numbers are added by typing them into a dialog, or by picking a contact, whose
 * result arrives in onActivityResult. Nothing is saved until the Done button rewrites all ten keys
 * from the lists and closes the screen, so leaving any other way drops the edits.
 */
package pl.meltezo.mobithermo;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class AlarmNumbersActivity extends ListActivity {

	/**
	 * Numbers shown in the list, in slot order with empty slots skipped; the add buttons keep it
	 * from growing past five.
	 */
	ArrayList<String> listNumbers;
	/**
	 * Enabled flags matched to listNumbers by index; it starts with five entries whatever the
	 * number count.
	 */
	ArrayList<Boolean> listEnabled;
	AlarmsNumbersAdapter myAdapter;
    /**
     * Passed to startActivityForResult so onActivityResult can tell the contact pick apart from
     * other results.
     */
    static final int PICK_CONTACT_REQUEST = 1;  // The request code
    private String resultContactNumber ="";
    private String resultContactName = "";
    private String resultNumber = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_alarm_numbers);
		
		listNumbers = new ArrayList<String>();
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);     

		// Empty strings mark unused slots and are skipped, so if only slots 1 and 3 are filled the
		// list holds two numbers, at indexes 0 and 1.
		String number = prefs.getString("alarmNumber1", "");
		if (!number.equals(""))
			listNumbers.add(number);
		number = prefs.getString("alarmNumber2", "");
		if (!number.equals(""))
			listNumbers.add(number);
		number = prefs.getString("alarmNumber3", "");
		if (!number.equals(""))
			listNumbers.add(number);
		number = prefs.getString("alarmNumber4", "");
		if (!number.equals(""))
			listNumbers.add(number);
		number = prefs.getString("alarmNumber5", "");
		if (!number.equals(""))
			listNumbers.add(number);
		
		listEnabled = new ArrayList<Boolean>();
		
		// All five flags are read regardless of which number slots are filled, so at start the
		// flag list is never shorter than the number list.
		listEnabled.add(prefs.getBoolean("alarmNumberEnabled1", false));
		listEnabled.add(prefs.getBoolean("alarmNumberEnabled2", false));
		listEnabled.add(prefs.getBoolean("alarmNumberEnabled3", false));
		listEnabled.add(prefs.getBoolean("alarmNumberEnabled4", false));
		listEnabled.add(prefs.getBoolean("alarmNumberEnabled5", false));
		
		
		
		// The adapter gets these same list objects, which is how its deletions and checkbox
		// changes reach the Done handler.
		myAdapter = new AlarmsNumbersAdapter(listNumbers, this, listEnabled);
		setListAdapter(myAdapter);
		
		ImageButton buttonAddContact = (ImageButton) findViewById(R.id.imageButtonAddContact);
		buttonAddContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The five-number limit is checked here and in the add-number handler, because
				// preferences only have keys 1 to 5.
				if (listNumbers.size() >= 5) {
					Toast toast = Toast.makeText(AlarmNumbersActivity.this, getString(R.string.max_numbers), Toast.LENGTH_LONG);
					toast.show();
				}
				else
					pickContact();

				
			}
		});
		
		ImageButton buttonAddNumber = (ImageButton) findViewById(R.id.imageButtonAddNumber);
		buttonAddNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listNumbers.size() >= 5) {
					Toast toast = Toast.makeText(AlarmNumbersActivity.this, getString(R.string.max_numbers), Toast.LENGTH_LONG);
					toast.show();
				}
				else
				{
					showInputDialog();

				}
				
			}
		});
		
		ImageButton buttonDone = (ImageButton) findViewById(R.id.imageButtonDone);
		buttonDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		        SharedPreferences.Editor editor = prefs.edit();
		        // All ten keys are cleared first so slots past the current count lose numbers that
		        // were deleted; going from four numbers to two, for example, empties slots 3 and
		        // 4.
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
		        // Entries are written back packed from slot 1 upward, in list order.
		        for (int i = 0; i < count; i++) {
		        	editor.putString("alarmNumber" + (i+1), listNumbers.get(i));
		        	editor.putBoolean("alarmNumberEnabled" + (i+1), listEnabled.get(i));
		        }
		        // commit writes synchronously before finish closes the screen.
		        editor.commit();
		        finish();
				
			}
		});
		
	}
	
	/**
	 * Builds a dialog with one text field; OK appends non-empty text as a new number and ignores
	 * empty text, while the size limit is left to the caller's check.
	 */
	protected void showInputDialog() {

		LayoutInflater layoutInflater = LayoutInflater.from(AlarmNumbersActivity.this);
		View promptView = layoutInflater.inflate(R.layout.input_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AlarmNumbersActivity.this);
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resultNumber = editText.getText().toString();
						if (!resultNumber.equals(""))
						{

							// A new flag is appended only when the flag list is shorter; otherwise
							// the number takes whatever flag already sits at its index.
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
		// Touching outside the dialog dismisses it without adding anything.
		alert.setCanceledOnTouchOutside(true);
		alert.show();
		
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * The chosen entry's URI comes back through onActivityResult under PICK_CONTACT_REQUEST.
	 */
	private void pickContact() {
	    Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	    pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
	    startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
	}
	
    /**
     * Handles the contact pick by querying the returned URI for number and display name, then
     * appending the number from the first row and refreshing the list; a cancelled pick or another
     * request code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
 	           // Get the URI that points to the selected contact
	           Uri contactUri = intent.getData();

	           final String[] PROJECTION = new String[] {
	        	    ContactsContract.Data._ID, 
	        	    ContactsContract.Data.MIMETYPE, 
	        	    ContactsContract.CommonDataKinds.Phone.NUMBER,
	        	    ContactsContract.Contacts.DISPLAY_NAME
	        	};


	        	ContentResolver cr = getContentResolver();
	        	Cursor cur = cr.query(contactUri, PROJECTION, null, null, null);
	        	// Only the first row is used, and an empty result adds nothing.
	        	if(cur.moveToFirst()) {
	        		resultContactNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            	resultContactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	            	listNumbers.add(resultContactNumber);
	            	// keep an enabled flag for every number after deletions
	            	if (listEnabled.size() < listNumbers.size())
	            		listEnabled.add(false);
					myAdapter.notifyDataSetChanged();

	        	}  
	        	// The cursor is closed whether or not a row was found.
	        	cur.close();
            }
        }
    } 

}
