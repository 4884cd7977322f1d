/*
 * Shows the battery temperature on the main screen and colours the background and ring by where
 * that reading falls between two thresholds from preferences. onCreate stores the application
 * context and views in static fields, refreshes both displays and starts MainService. The static
 * update methods can then be called without an instance and act on those stored views. onResume
 * and onRestart refresh again, and isVisible tracks whether the screen is between a resume and a
 * pause. The options menu starts or stops the service, showing only the action that fits
 * MainService.isRunning, and opens the about screen.
 */
package pl.meltezo.mobithermo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pl.meltezo.mobithermo.battery.BatteryStatus;
import pl.meltezo.mobithermo.view.SettingsActivity;

public class MainActivity extends ActionBarActivity {

    public static final String TAG = "MobiThermo";
    /**
     * Set true on create, resume and restart, and false on pause.
     */
    public static boolean isVisible = false;
    /**
     * Application context used by the static update methods to read preferences.
     */
    public static Context context;
    /**
     * Static view references from the latest onCreate, used by updateTemperatureText and
     * updateColors.
     */
    static TextView temperatureText;
    static ImageView imageBackground;
    static ImageView imageRing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_actionbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        context = getApplicationContext();
        isVisible = true;

        ImageButton imageButtonSettings = (ImageButton)findViewById(R.id.imageButtonSettings);
        imageButtonSettings.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });
        ImageButton imageButtonInfo = (ImageButton) findViewById(R.id.imageButtonInfo);
        imageButtonInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), InfoActivity.class));
            }
        });

        temperatureText = (TextView) findViewById(R.id.id_temperatureTextView);
        imageBackground = (ImageView) findViewById(R.id.id_imageBackground);
        imageRing = (ImageView) findViewById(R.id.id_imageRing);

        updateTemperatureText();
        updateColors();

        // Called on every create; the service registers its receiver only when it is not already
        // running.
        startService(new Intent(getApplicationContext(), MainService.class));
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuItem stopActionItem = menu.findItem(R.id.action_stop);
        MenuItem startActionItem = menu.findItem(R.id.action_start);
        // invalidateOptionsMenu after a start or stop makes this run again and swap which of the
        // two actions is shown.
        if (MainService.isRunning){
            stopActionItem.setVisible(true);
            startActionItem.setVisible(false);
        }
        else{
            stopActionItem.setVisible(false);
            startActionItem.setVisible(true);
        }
        return true;
    }

    /**
     * The isFahrenheit preference is stored as a string, so only the exact text true selects
     * Fahrenheit; anything else, including a missing key, shows Celsius. Errors are logged, not
     * thrown, and leave the text as it was.
     */
    public static void updateTemperatureText(){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String isFahrenheit = prefs.getString("isFahrenheit", "false");
            if (isFahrenheit.equals("true")){
                temperatureText.setText(BatteryStatus.getTemperatureStringF() + "\u00B0F");
            }
            else{
                temperatureText.setText(BatteryStatus.getTemperatureString() + "\u00B0C");
            }

            temperatureText.requestLayout();
        }
        catch (Exception e){
            Log.e(TAG, "Error during temperature textview updating: " + e.getMessage());
        }

    }

    /**
     * Splits the span between the down and up thresholds into three equal bands and picks one of
     * five colours. It compares in the unit chosen by isFahrenheit, so the thresholds are taken to
     * be in that unit.
     */
    public static void updateColors(){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String isFahrenheit = prefs.getString("isFahrenheit", "false");
            String up = prefs.getString("upThreshold", "40");
            // A non-numeric threshold throws here; the catch logs it and the images stay
            // unchanged.
            float floatUp = Float.parseFloat(up);
            String down = prefs.getString("downThreshold", "10");
            float floatDown = Float.parseFloat(down);
            // With the defaults 10 and 40 the band width is 10: 10 or below is blue, above 10 and
            // below 20 green, 20 to under 30 yellow, 30 to under 40 orange, and 40 or more red.
            float range = (floatUp - floatDown)/3;
            float temperatureFloat;
            if (isFahrenheit.equals("true"))
                temperatureFloat = BatteryStatus.getTemperatureFloatF();
            else
                temperatureFloat = BatteryStatus.getTemperatureFloat();

            // A reading equal to a band boundary goes to the higher band, except exactly at the
            // down threshold, which stays blue.
            if (temperatureFloat <= floatDown){
                imageBackground.setImageResource(R.drawable.tlo720x960blue);
                imageRing.setImageResource(R.drawable.ring_layer_blue);
            }
            if (temperatureFloat > floatDown && temperatureFloat < (floatDown + range)){
                imageBackground.setImageResource(R.drawable.tlo720x960green);
                imageRing.setImageResource(R.drawable.ring_layer_green);
            }
            if (temperatureFloat >= (floatDown+range) && temperatureFloat < (floatDown+2*range)){
                imageBackground.setImageResource(R.drawable.tlo720x960yellow);
                imageRing.setImageResource(R.drawable.ring_layer_yellow);
            }
            if (temperatureFloat >= (floatDown+2*range) && temperatureFloat < floatUp){
                imageBackground.setImageResource(R.drawable.tlo720x960orange);
                imageRing.setImageResource(R.drawable.ring_layer_orange);
            }
            if (temperatureFloat >= floatUp){
                imageBackground.setImageResource(R.drawable.tlo720x960red);
                imageRing.setImageResource(R.drawable.ring_layer_red);

            }

            // requestLayout asks both views to be measured and drawn again with the new images.
            imageRing.requestLayout();
            imageBackground.requestLayout();
        }
        catch (Exception e){
            Log.e(TAG, "Error during colors updating: " + e.getMessage());
        }

    }

    @Override
    protected void onPause(){
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Readings may have changed while paused, so both displays are refreshed before the screen
        // is marked visible.
        updateTemperatureText();
        updateColors();
        isVisible = true;
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        updateTemperatureText();
        updateColors();
        isVisible = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about branch keeps true; start, stop and any other item fall to the else and
        // return the superclass result, because that else belongs to the about check alone.
        boolean returnValue = true;
        int id = item.getItemId();

        if (id == R.id.action_stop){
            stopService(new Intent(getApplicationContext(), MainService.class));
            invalidateOptionsMenu();

        }
        if (id == R.id.action_start){
            startService(new Intent(getApplicationContext(), MainService.class));
            invalidateOptionsMenu();
        }

        if (id == R.id.action_about){
            // On API level 7 or lower the about layout opens as its own activity; newer levels
            // show the same layout in a dialog.
            if (Build.VERSION.SDK_INT <= 7){
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            }
            else{

                LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
                View promptView = layoutInflater.inflate(R.layout.dialog_about, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setView(promptView);

                // setup a dialog window
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            // The OK button has no action of its own; clicking it just closes the
                            // dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                // create an alert dialog
                AlertDialog alert = alertDialogBuilder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        }
        else
            returnValue = super.onOptionsItemSelected(item);
        return returnValue;

    }
}
