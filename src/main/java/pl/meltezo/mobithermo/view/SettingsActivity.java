package pl.meltezo.mobithermo.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import pl.meltezo.mobithermo.R;

/**
 * Settings screen. The preferences are kept in the default shared preferences, which
 * SharedPreferencesWrapper reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
	}
}
