/*
 * Runs in the background to watch battery changes. Each start command shows an ongoing
 * notification that reopens MainActivity. A start while not running also registers a
 * BatteryReceiver for ACTION_BATTERY_CHANGED and shows a toast. isRunning is static so
 * MainActivity can read it to choose its menu actions, and onDestroy undoes the start by
 * unregistering the receiver, clearing notifications and resetting the flag.
 */
package pl.meltezo.mobithermo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import pl.meltezo.mobithermo.battery.BatteryReceiver;

public class MainService extends Service {

    public NotificationManager notificationManager;
    public static Context context;
    /**
     * True from the first onStartCommand until onDestroy; it keeps the receiver from being
     * registered twice.
     */
    public static boolean isRunning = false;
    static BatteryReceiver batteryInfoReceiver;

    @Override
    public int onStartCommand(Intent myIntent, int flags, int startId){
        // The context and notification manager are refreshed on every start command, before the
        // notification needs them.
        context = getApplicationContext();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationMessage = getString(R.string.notification_summary);
        displayNotificationMessage(notificationMessage);
        if (!isRunning)
        {
            batteryInfoReceiver = new BatteryReceiver();
            registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_started),
                    Toast.LENGTH_LONG);
            toast.show();
        }

        isRunning = true;
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(batteryInfoReceiver);
        if (notificationManager != null){
            notificationManager.cancelAll();
        }
        else
            Log.e("MainService.onDestroy", "Notification cancel almost null pointer");

        isRunning = false;
        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_stopped),
                Toast.LENGTH_LONG);
        toast.show();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is used only through startService and stopService.
        throw new UnsupportedOperationException("Not implemented");
    }

    public void displayNotificationMessage(String message){
        Notification notification = new Notification(R.mipmap.ic_launcher, message, System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action;
        // onDestroy removes it instead.
        notification.flags = Notification.FLAG_NO_CLEAR;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 0);
        notification.setLatestEventInfo(this, getString(R.string.notification_title), message, pendingIntent);
        // The id is always 0, so each start command replaces the existing notification instead of
        // adding another.
        notificationManager.notify(0, notification);
    }
}
