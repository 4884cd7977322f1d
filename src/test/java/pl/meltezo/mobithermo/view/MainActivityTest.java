/*
 * Launches the main screen after a sticky battery broadcast and checks what the user sees and what
 * launch sets up. That covers the temperature text and band images, the repeating check and its
 * persistent notification, the start and stop actions, the about dialog, the info and settings
 * screens, and the hint text. Small helpers read text, image resource ids, scheduled alarms and
 * notification counts from Robolectric shadows.
 */
package pl.meltezo.mobithermo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import pl.meltezo.mobithermo.Device;
import pl.meltezo.mobithermo.R;
import pl.meltezo.mobithermo.periodic.MainPeriodicAlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int image(MainActivity activity, int id) {
        // The shadow reports which drawable resource the image was created from, so the band can
        // be compared to R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Device.context().getSystemService(Context.ALARM_SERVICE));
    }

    private int notifications() {
        return shadowOf((NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void showsTemperatureInItsBand() throws Exception {
        Device.battery(315, 1);
        MainActivity activity = Device.launch().get();

        assertEquals("31.5\u00B0C", text(activity, R.id.id_temperatureTextView));
        assertEquals(R.drawable.tlo720x960orange, image(activity, R.id.id_imageBackground));
        assertEquals(R.drawable.ring_layer_orange, image(activity, R.id.id_imageRing));

        Device.battery(150, 1);
        // A second launch builds a new activity that reads the 15.0 °C broadcast and Fahrenheit,
        // so the text shows 59.0 °F.
        Device.prefs().edit().putString("isFahrenheit", "true").commit();
        activity = Device.launch().get();
        assertEquals("59.0\u00B0F", text(activity, R.id.id_temperatureTextView));
        // 10 °F and 40 °F are below 15 °C, so the band is red.
        assertEquals(R.drawable.tlo720x960red, image(activity, R.id.id_imageBackground));
    }

    @Test
    public void openingSchedulesTheCheckAndPostsTheNotification() throws Exception {
        Device.battery(315, 1);
        Device.launch();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The repeating check runs every 30 seconds and targets MainPeriodicAlarmReceiver.
        assertEquals(30000L, alarm.getIntervalMs());
        assertEquals(MainPeriodicAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Notification notification = shadowOf((NotificationManager) Device.context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The notification posted with id 0 carries FLAG_NO_CLEAR, so a clear-all does not remove
        // it.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
    }

    @Test
    public void menuStopsAndStartsTheCheck() throws Exception {
        Device.battery(315, 1);
        MainActivity activity = Device.launch().get();
        // A RoboMenu is filled through onCreateOptionsMenu so item visibility can be read after
        // each onPrepareOptionsMenu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        shadowOf(activity).clickMenuItem(R.id.action_stop);
        // Stop cancels every scheduled alarm and removes the notification; start brings back
        // exactly one of each.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, notifications());
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_start).isVisible());
        assertFalse(menu.findItem(R.id.action_stop).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_start);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(1, notifications());
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_start).isVisible());
        assertTrue(menu.findItem(R.id.action_stop).isVisible());
    }

    /** The menu that the action bar shows. */
    private static Menu actionBarMenu(View view) {
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu menu = actionBarMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    @Test
    public void theActionBarOffersStartAfterStopAndStopAfterStart() throws Exception {
        Device.battery(315, 1);
        MainActivity activity = Device.launch().get();
        View decor = activity.getWindow().getDecorView();

        activity.onOptionsItemSelected(actionBarMenu(decor).findItem(R.id.action_stop));
        // Advancing the main looper lets any posted menu refresh run before the items are read
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actionBarMenu(decor).findItem(R.id.action_start).isVisible());
        assertFalse(actionBarMenu(decor).findItem(R.id.action_stop).isVisible());

        activity.onOptionsItemSelected(actionBarMenu(decor).findItem(R.id.action_start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actionBarMenu(decor).findItem(R.id.action_stop).isVisible());
    }

    @Test
    public void opensAboutInfoAndSettings() throws Exception {
        Device.battery(315, 1);
        MainActivity activity = Device.launch().get();

        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.findViewById(R.id.imageButtonInfo).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ExpandableListView list = info.getExpandableListView();
        // Info lists seven groups; the seventh has header7 as its title and content7 as its first
        // child, and expandGroup returns true as it opens.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals(info.getString(R.string.info_header7), list.getExpandableListAdapter().getGroup(6));
        assertTrue(list.expandGroup(6));
        assertEquals(info.getString(R.string.info_content7), list.getExpandableListAdapter().getChild(6, 0));

        activity.findViewById(R.id.imageButtonSettings).performClick();
        // The settings button must start SettingsActivity.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheHintCyclesTheHints() throws Exception {
        Device.battery(315, 1);
        MainActivity activity = Device.launch().get();
        TextView hint = (TextView) activity.findViewById(R.id.textHint);

        // The hint starts at the first text and each tap moves to the next, wrapping from the
        // third back to the first.
        assertEquals(activity.getString(R.string.hint_1), hint.getText().toString());
        hint.performClick();
        assertEquals(activity.getString(R.string.hint_2), hint.getText().toString());
        hint.performClick();
        assertEquals(activity.getString(R.string.hint_3), hint.getText().toString());
        hint.performClick();
        assertEquals(activity.getString(R.string.hint_1), hint.getText().toString());
    }
}
