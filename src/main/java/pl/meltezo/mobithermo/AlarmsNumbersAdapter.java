/*
 * Binds the activity's number and flag lists to rows of the number_item layout, each showing a
 * number, a checkbox and a delete button. It keeps the lists it is given and edits them in place.
 * Delete removes the entry at the row's position from both lists, and a checkbox click stores its
 * new state at that index; each is followed by a refresh.
 */
package pl.meltezo.mobithermo;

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

public class AlarmsNumbersAdapter extends BaseAdapter implements ListAdapter {
    private ArrayList<String> list = new ArrayList<String>();
    private ArrayList<Boolean> listEnabled = new ArrayList<Boolean>();
    private Context context;

    public AlarmsNumbersAdapter(ArrayList<String> list, Context context, ArrayList<Boolean> listEnabled) {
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
        // list items have no ids
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and a new one is inflated only when none is given;
        // listeners are replaced on every bind so they carry the current position.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.number_item, null);
        }

        //Handle TextView and display string from your list
        TextView listItemText = (TextView)view.findViewById(R.id.id_numberText);
        listItemText.setText(list.get(position));
        
        //Handle CheckBox and display boolean from your list
        final CheckBox listItemCheckBox = (CheckBox)view.findViewById(R.id.id_numberCheckBox);
        listItemCheckBox.setChecked(listEnabled.get(position));


        //Handle buttons and add onClickListeners
        ImageButton deleteBtn = (ImageButton)view.findViewById(R.id.id_buttonDelete);


        deleteBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Both lists lose the same index so numbers and flags stay paired; the refresh
                // rebinds rows, so later positions shift down by one.
                list.remove(position);
                listEnabled.remove(position);
                notifyDataSetChanged();
            }
        });
        
        listItemCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox's own state is copied back into the shared flag list, which the
				// Done button later saves.
				listEnabled.set(position, listItemCheckBox.isChecked());
				notifyDataSetChanged();
				
			}
		});
        return view;
    }
}
