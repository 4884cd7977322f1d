/*
 * Shows the battery temperature with a background and ring colored by where the reading falls
 * between the stored lower and upper thresholds. onCreate wires the settings and info buttons,
 * schedules the periodic alarm through MainPeriodicAlarmManager and posts a persistent
 * notification. Each onResume reads the current value from BatteryBroadcastDataProvider and
 * registers TemperatureUpdateReceiver for Global.INTENT_BATTERY_STATE_CHANGED, and onPause
 * unregisters it, so the display refreshes only while the screen is visible. The menu's start and
 * stop items toggle the alarm and the notification together, and onPrepareOptionsMenu shows
 * whichever of the two applies.
 */
package pl.meltezo.mobithermo.view;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pl.meltezo.mobithermo.R;
import pl.meltezo.mobithermo.config.Global;
import pl.meltezo.mobithermo.dto.CurrentTemperatureDTO;
import pl.meltezo.mobithermo.periodic.MainPeriodicAlarmManager;
import pl.meltezo.mobithermo.preferences.SharedPreferencesWrapper;
import pl.meltezo.mobithermo.providers.BatteryBroadcastDataProvider;

public class MainActivity extends ActionBarActivity {

    private static final String TAG = "MTh MainAct";

    private TextView temperatureText;
    private ImageView imageBackground;
    private ImageView imageRing;
    /**
     * Tracks registration so onResume and onPause register and unregister the receiver once each;
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isTemperatureUpdateReceiverRegistered;
    private NotificationManager notificationManager;
    private String notificationText;
    private TemperatureUpdateReceiver temperatureUpdateReceiver;
    private MainPeriodicAlarmManager mainPeriodicAlarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_actionbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);



        temperatureText = (TextView) findViewById(R.id.id_temperatureTextView);
        imageBackground = (ImageView) findViewById(R.id.id_imageBackground);
        imageRing = (ImageView) findViewById(R.id.id_imageRing);

        ImageButton imageButtonSettings = (ImageButton) findViewById(R.id.imageButtonSettings);
        imageButtonSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });

        ImageButton imageButtonInfo = (ImageButton) findViewById(R.id.imageButtonInfo);
        imageButtonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), InfoActivity.class));
            }
        });

        mainPeriodicAlarmManager = new MainPeriodicAlarmManager(getApplicationContext());
        // The periodic alarm is scheduled on every creation of this activity, including when a
        // configuration change recreates it.
        mainPeriodicAlarmManager.setAlarm();

        temperatureUpdateReceiver = new TemperatureUpdateReceiver();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // notificationManager must already be set before displayNotificationMessage runs, since it
        // posts through that field; the same text is reused when the alarm is restarted from the
        // menu.
        notificationText = getString(R.string.notification_summary);

        // Display notification message at start of application
        displayNotificationMessage(notificationText);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes at once because the receiver only delivers broadcasts that arrive after it is
        // registered.
        updateTemperatureTextAndColors();

        if (!isTemperatureUpdateReceiverRegistered) {
            // Updates arrive only between onResume and onPause, so the views are not touched while
            // the screen is hidden.
            registerReceiver(temperatureUpdateReceiver, new IntentFilter(Global.INTENT_BATTERY_STATE_CHANGED));
            isTemperatureUpdateReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isTemperatureUpdateReceiverRegistered) {
            unregisterReceiver(temperatureUpdateReceiver);
            isTemperatureUpdateReceiverRegistered = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_stop) {
            mainPeriodicAlarmManager.cancelAlarm();
            // cancelAll removes the FLAG_NO_CLEAR notification, which the user cannot clear by
            // hand.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            // Causes onPrepareOptionsMenu to re-read the alarm state and swap stop for start.
            invalidateOptionsMenu(); // update contents of the action bar
        }

        if (id == R.id.action_start) {
            mainPeriodicAlarmManager.setAlarm();
            displayNotificationMessage(notificationText);
            invalidateOptionsMenu(); // update contents of the action bar
        }

        // Only the about item returns true directly; stop, start and any other item reach the else
        // branch and are passed to the superclass after the handling above.
        if (id == R.id.action_about) {

            // Versions 7 and below open AboutActivity; later ones show the same dialog_about
            // layout in an AlertDialog.
            if (Build.VERSION.SDK_INT <= 7) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View promptView = layoutInflater.inflate(R.layout.dialog_about, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptView);
                // setup a dialog window
                alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Nothing to do here: an AlertDialog button dismisses the dialog after its
                    // listener runs.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // create an alert dialog
                AlertDialog alert = alertDialogBuilder.create();
                // Back is blocked by setCancelable(false), so the OK button or a touch outside
                // closes the dialog.
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem stop = menu.findItem(R.id.action_stop);
        MenuItem start = menu.findItem(R.id.action_start);

        // Exactly one of stop and start is visible, chosen from the alarm manager's current state.
        if (mainPeriodicAlarmManager.checkAlarmState()) {
            stop.setVisible(true);
            start.setVisible(false);
        } else {
            stop.setVisible(false);
            start.setVisible(true);
        }

        return true;
    }

    public void displayNotificationMessage(String message) {

        Notification notification = new Notification(R.mipmap.ic_launcher, message, System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the notification from being removed when all notifications are
        // cleared; only the stop item's cancelAll removes it.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // FLAG_ACTIVITY_SINGLE_TOP brings back this activity when it is already on top of its task
        // instead of creating another instance.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // StatusBar set info
        notification.setLatestEventInfo(this, getString(R.string.notification_title), message, contentIntent);

        // The fixed id 0 makes each call replace the previous notification rather than add
        // another.
        notificationManager.notify(0, notification);
    }

    private void updateTemperatureTextAndColors() {
        BatteryBroadcastDataProvider batteryBroadcastDataProvider = new BatteryBroadcastDataProvider(getApplicationContext());
        CurrentTemperatureDTO dto = batteryBroadcastDataProvider.getCurrentDataDTO();
        // The raw integer is both formatted for display and compared with the thresholds, so the
        // thresholds must be in the same unit as the battery reading.
        int temp = dto.getTemperature();
        SharedPreferencesWrapper sharedPreferencesWrapper = new SharedPreferencesWrapper(getApplicationContext());
        int lowerThreshold = sharedPreferencesWrapper.getIntLowerThreshold();
        int upperThreshold = sharedPreferencesWrapper.getIntUpperThreshold();
        String temperatureString = sharedPreferencesWrapper.convertTemperatureIntToTemperatureFloatWithProperUnitString(temp);

        updateTemperatureText(temperatureString);
        updateColors(temp, lowerThreshold, upperThreshold);
    }

    private void updateTemperatureText(String temperatureText) {
        try {

            this.temperatureText.setText(temperatureText);
            this.temperatureText.requestLayout();

        } catch (Exception ex) {
            Log.e(TAG, "Error during temperature textview updating: " + ex.getMessage());
        }
    }

    private void updateColors(int temp, int lowerThreshold, int upperThreshold) {
        try {
            // The division is done on integers before conversion to float: with thresholds 200 and
            // 400 the step is 66, giving blue up to 200, green 201 to 265, yellow 266 to 331,
            // orange 332 to 399 and red from 400.
            float tempToColor = (upperThreshold - lowerThreshold) / 3;

            // The checks are independent ifs, so when several match, for example with equal
            // thresholds and a reading at that value, the last one applied (red) wins.
            if (temp <= lowerThreshold) {
                this.imageBackground.setImageResource(R.drawable.tlo720x960blue);
                this.imageRing.setImageResource(R.drawable.ring_layer_blue);
            }

            if (temp > lowerThreshold && temp < lowerThreshold + tempToColor) {
                this.imageBackground.setImageResource(R.drawable.tlo720x960green);
                this.imageRing.setImageResource(R.drawable.ring_layer_green);
            }

            if (temp >= lowerThreshold + tempToColor && temp < lowerThreshold + tempToColor * 2) {
                this.imageBackground.setImageResource(R.drawable.tlo720x960yellow);
                this.imageRing.setImageResource(R.drawable.ring_layer_yellow);
            }

            if (temp >= lowerThreshold + tempToColor * 2 && temp < upperThreshold) {
                this.imageBackground.setImageResource(R.drawable.tlo720x960orange);
                this.imageRing.setImageResource(R.drawable.ring_layer_orange);
            }

            if (temp >= upperThreshold) {
                this.imageBackground.setImageResource(R.drawable.tlo720x960red);
                this.imageRing.setImageResource(R.drawable.ring_layer_red);
            }

            this.imageRing.requestLayout();
            this.imageBackground.requestLayout();
        } catch (Exception ex) {
            Log.e(TAG, "Error during colors updating: " + ex.getMessage());
        }
    }

    /**
     * Takes a View so it can be wired as a click handler; cycles hint_1, hint_2, hint_3 and back
     * to hint_1, and any other text, such as an initial text that differs from all three, becomes
     * hint_1.
     */
    public void changeHint(View view) {

        final TextView textHint = (TextView) findViewById(R.id.textHint);
        if (getString(R.string.hint_1).equals(textHint.getText().toString())) {
            textHint.setText(getString(R.string.hint_2));
        } else if (getString(R.string.hint_2).equals(textHint.getText().toString())) {
            textHint.setText(getString(R.string.hint_3));
        } else {
            textHint.setText(getString(R.string.hint_1));
        }
    }

    /**
     * A non-static inner receiver so it can call the activity's refresh method; a registered
     * receiver's onReceive runs on the main thread, so the views can be changed directly.
     */
    class TemperatureUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateTemperatureTextAndColors();
        }
    }
}
