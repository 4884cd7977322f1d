/*
 * Displays each alarm number as a row with an enable checkbox and a delete button, working
 * directly on the two lists handed over by AlarmNumbersActivity. getView binds the text and check
 * state for a position and attaches listeners that capture that position; delete removes the entry
 * from both lists and the checkbox writes its new state back, each followed by a redraw. Index i
 * of the flag list is taken to describe number i, and the flag list must be at least as long as
 * the number list.
 */
package pl.meltezo.mobithermo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.meltezo.mobithermo.R;

public class AlarmsNumbersAdapter extends BaseAdapter implements ListAdapter {
	
	private static final String TAG = "MTh AlarmsNumberAdp";
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<Boolean> listEnabled = new ArrayList<Boolean>();
	private Context context;

	public AlarmsNumbersAdapter(ArrayList<String> list, Context context, ArrayList<Boolean> listEnabled) {
		// The lists are kept by reference, replacing the empty initialisers, so every change made
		// here is visible to the activity that saves them.
		this.list = list;
		this.context = context;
		this.listEnabled = listEnabled;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0; rows are addressed by position throughout.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row view is reused; its text, check state and listeners are all rebound below
		// because it may have shown another position.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.number_item, null);
		}

		// Handle TextView and display string from your list
		TextView listItemText = (TextView) view.findViewById(R.id.id_numberText);
		listItemText.setText(list.get(position));
		
		final CheckBox listItemCheckBox = (CheckBox) view.findViewById(R.id.id_numberCheckBox);		
		listItemCheckBox.setChecked(listEnabled.get(position));

		// Handle buttons and add onClickListeners
		ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.id_buttonDelete);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the same index from both lists keeps each flag next to its number; the
				// redraw rebinds every row, so the captured positions stay current.
				list.remove(position);
				listEnabled.remove(position);
				notifyDataSetChanged();
			}
		});
		
		listItemCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listEnabled.set(position, listItemCheckBox.isChecked());
				notifyDataSetChanged();
			}
		});

		return view;
	}
}
