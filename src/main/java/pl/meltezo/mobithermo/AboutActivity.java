/*
 * Shows the about layout as a separate full screen, with no other behaviour.
 */
package pl.meltezo.mobithermo;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class AboutActivity extends ActionBarActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_about);
		
	}

}
