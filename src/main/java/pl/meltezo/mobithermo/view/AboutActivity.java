/*
 * Shows the about layout as its own screen; MainActivity opens it only on platform versions 7 and
 * below.
 */
package pl.meltezo.mobithermo.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import pl.meltezo.mobithermo.R;

public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_about);
	}
}
