/*
 * Shows seven help sections as an expandable list, each header with one body text, all taken from
 * string resources. Headers go into an ordered list that fixes the group order, and each body list
 * is stored in a map keyed by its header's text, which the adapter uses to find the children of a
 * group.
 */
package pl.meltezo.mobithermo.view;

import android.app.ExpandableListActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.meltezo.mobithermo.ExpandableListAdapter;
import pl.meltezo.mobithermo.R;

public class InfoActivity extends ExpandableListActivity {

	private static final String TAG = "MTh InfoAct";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);

		// preparing list data
		List<String> listDataHeader = new ArrayList<String>();
		// Keys are the header strings themselves, so two headers with identical text would share
		// one entry and the later put would replace the earlier.
		HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
		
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
		
		listDataChild.put(listDataHeader.get(0), info1); // Header, Child data
		listDataChild.put(listDataHeader.get(1), info2);
		listDataChild.put(listDataHeader.get(2), info3);
		listDataChild.put(listDataHeader.get(3), info4);
		listDataChild.put(listDataHeader.get(4), info5);
		listDataChild.put(listDataHeader.get(5), info6);
		listDataChild.put(listDataHeader.get(6), info7);
		
		ExpandableListAdapter adapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
		
		// ExpandableListActivity.setListAdapter takes the platform's expandable list adapter type,
		// which the project's ExpandableListAdapter therefore implements.
		setListAdapter(adapter);
	}
}
