package pl.meltezo.mobithermo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, in Robolectric (not a test: the suite skips it). The device's
 * part is the sticky battery broadcast; then the launcher intent is started and set up.
 * mvn -q test -Dtest=StartApp -Dtemperature=315 -Dplugged=1
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 315))
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 1)));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        TextView temperature = (TextView) activity.findViewById(R.id.id_temperatureTextView);
        System.out.println("MobiThermo shows: " + temperature.getText());
    }
}
