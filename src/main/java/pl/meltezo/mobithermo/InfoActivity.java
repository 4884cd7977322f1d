/*
 * Fills an expandable list with seven help topics, each a header string with one body string
 * beneath it, all read from string resources. Headers go into an ordered list that fixes display
 * order. A map from header text to its one-item child list supplies the bodies, and both are
 * handed to the package's ExpandableListAdapter.
 */
package pl.meltezo.mobithermo;

import android.app.ExpandableListActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoActivity extends ExpandableListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		List<String> listDataHeader;
		HashMap<String, List<String>> listDataChild;
		ExpandableListAdapter listAdapter;
		// The header list and map are local; once passed to the adapter, the activity keeps no
		// reference of its own to them.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();     
		// Adding header data
		listDataHeader.add(getString(R.string.info_header1));
		listDataHeader.add(getString(R.string.info_header2));
		listDataHeader.add(getString(R.string.info_header3));
		listDataHeader.add(getString(R.string.info_header4));
		listDataHeader.add(getString(R.string.info_header5));
		listDataHeader.add(getString(R.string.info_header6));
		listDataHeader.add(getString(R.string.info_header7));


		// Adding child data
		List<String> info1 = new ArrayList<String>();
		info1.add(getString(R.string.info_content1));

		List<String> info2 = new ArrayList<String>();
		info2.add(getString(R.string.info_content2));

		List<String> info3 = new ArrayList<String>();
		info3.add(getString(R.string.info_content3));

		List<String> info4 = new ArrayList<String>();
		info4.add(getString(R.string.info_content4));

		List<String> info5 = new ArrayList<String>();
		info5.add(getString(R.string.info_content5));

		List<String> info6 = new ArrayList<String>();
		info6.add(getString(R.string.info_content6));

		List<String> info7 = new ArrayList<String>();
		info7.add(getString(R.string.info_content7));

		// Headers are the map keys, so two topics with identical header text would leave one child
		// list replacing the other.
		listDataChild.put(listDataHeader.get(0), info1); // Header, Child data
		listDataChild.put(listDataHeader.get(1), info2);
		listDataChild.put(listDataHeader.get(2), info3);
		listDataChild.put(listDataHeader.get(3), info4);
		listDataChild.put(listDataHeader.get(4), info5);
		listDataChild.put(listDataHeader.get(5), info6);
		listDataChild.put(listDataHeader.get(6), info7);

		listAdapter = new pl.meltezo.mobithermo.ExpandableListAdapter(this, listDataHeader, listDataChild);

		// setting list adapter
		setListAdapter(listAdapter);
	}


}
