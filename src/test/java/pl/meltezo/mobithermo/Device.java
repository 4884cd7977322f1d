/*
 * Static helpers the tests use in place of a real device: the application context, the battery
 * state, the default preferences and a started launcher. Tests call battery before launch, because
 * the state goes out as a sticky broadcast that the app can read once it starts. They edit prefs
 * with commit so the values are in place before the next read.
 */
package pl.meltezo.mobithermo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.meltezo.mobithermo.view.MainActivity;

/**
 * The device's part in the tests: the battery state, the stored preferences and the launcher.
 */
public class Device {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The temperature is in tenths of a degree Celsius, so 315 shows as 31.5 °C. Voltage, level
     * and status are fixed. Each call replaces the previous sticky broadcast.
     */
    public static void battery(int temperature, int plugged) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Starts the manifest's launcher activity and sets it up. */
    public static ActivityController<? extends MainActivity> launch() throws Exception {
        // The manifest's launcher must be MainActivity or a subclass of it, or else asSubclass
        // throws ClassCastException.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }
}
