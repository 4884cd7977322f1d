/*
 * Drives the alarm number editor through Robolectric and then checks what Done wrote to the
 * numbered alarmNumberN and alarmNumberEnabledN preference slots. Rows are added through the
 * number dialog and through a contact pick that a fake contacts provider answers. They are removed
 * or toggled through buttons in freshly built row views. One test reaches the screen from the last
 * settings entry, one builds the view package's screen directly, and one fills all five slots to
 * check that both add buttons refuse.
 */
package pl.meltezo.mobithermo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.meltezo.mobithermo.view.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmNumbersActivityTest {

    /** Plays the contacts app: one phone row for any URI. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row is built against the caller's projection, so the activity must ask for
            // exactly four columns or MatrixCursor.addRow throws. The values are placed by
            // position, not by column name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "444", "Ann"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Relies on the alarm numbers entry being the last top-level preference; its title is asserted
     * so a reordered screen fails here rather than later.
     */
    private AlarmNumbersActivity openFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference entry = settings.getPreferenceScreen().getPreference(settings.getPreferenceScreen().getPreferenceCount() - 1);
        assertEquals(settings.getString(R.string.pref_alarm_numbers), entry.getTitle());
        // Robolectric records the start instead of launching, so the recorded intent is checked
        // and then used to build the activity.
        settings.startActivity(entry.getIntent());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AlarmNumbersActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmNumbersActivity.class, started).setup().get();
    }

    /**
     * Opens the add dialog, types into its edit field and confirms. Idling the main looper lets
     * anything the positive button posted run before the next step.
     */
    private void typeNumber(Activity activity, String number) {
        activity.findViewById(R.id.imageButtonAddNumber).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the adapter for a new row view with no recycled view, instead of finding one on screen,
     * so the click does not depend on the list having been laid out.
     */
    private void clickInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void editsAndStoresTheAlarmNumbers() {
        Device.prefs().edit().putString("alarmNumber1", "111").putBoolean("alarmNumberEnabled1", true).commit();
        // Registers the fake provider under the contacts authority so the query made for the
        // picked contact returns the single 444 row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AlarmNumbersActivity activity = openFromSettings();
        ListView list = activity.getListView();

        typeNumber(activity, "222");
        typeNumber(activity, "333");
        typeNumber(activity, "");
        activity.findViewById(R.id.imageButtonAddContact).performClick();
        // The contact button must start an ACTION_PICK for a result; receiveResult hands back a
        // data URI that the fake provider answers whatever its path.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // The blank number adds no row, so after 222, 333, the blank and the contact the list is
        // 111, 222, 333, 444.
        assertEquals(4, list.getAdapter().getCount());

        // Deleting row 1 removes 222, leaving 111, 333, 444. Row 0 then turns 111 off, and row 2
        // turns 444 on because new numbers start unchecked.
        clickInRow(list, 1, R.id.id_buttonDelete);
        clickInRow(list, 0, R.id.id_numberCheckBox);
        clickInRow(list, 2, R.id.id_numberCheckBox);
        activity.findViewById(R.id.imageButtonDone).performClick();

        // Three numbers are saved in list order with their flags, and the slot after them is
        // written as an empty string.
        SharedPreferences prefs = Device.prefs();
        assertEquals("111", prefs.getString("alarmNumber1", null));
        assertFalse(prefs.getBoolean("alarmNumberEnabled1", true));
        assertEquals("333", prefs.getString("alarmNumber2", null));
        assertFalse(prefs.getBoolean("alarmNumberEnabled2", true));
        assertEquals("444", prefs.getString("alarmNumber3", null));
        assertTrue(prefs.getBoolean("alarmNumberEnabled3", false));
        assertEquals("", prefs.getString("alarmNumber4", null));
        assertTrue(activity.isFinishing());
    }

    /**
     * Five enabled numbers, 101 to 105, are stored first.
     */
    @Test
    public void theOtherScreenKeepsAFlagForEachNumberAddedAfterDeletes() {
        SharedPreferences.Editor editor = Device.prefs().edit();
        for (int i = 1; i <= 5; i++) {
            editor.putString("alarmNumber" + i, "10" + i).putBoolean("alarmNumberEnabled" + i, true);
        }
        editor.commit();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The view package's screen is built directly, without the settings route, and its list is
        // found by android.R.id.list.
        Activity activity = Robolectric.buildActivity(pl.meltezo.mobithermo.view.AlarmNumbersActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        // Two deletes at row 0 leave 103, 104, 105. Then 222 and the contact 444 are appended, so
        // 444 is row 4.
        clickInRow(list, 0, R.id.id_buttonDelete);
        clickInRow(list, 0, R.id.id_buttonDelete);
        typeNumber(activity, "222");
        activity.findViewById(R.id.imageButtonAddContact).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        clickInRow(list, 4, R.id.id_numberCheckBox);
        activity.findViewById(R.id.imageButtonDone).performClick();

        SharedPreferences prefs = Device.prefs();
        assertEquals("103", prefs.getString("alarmNumber1", null));
        assertTrue(prefs.getBoolean("alarmNumberEnabled1", false));
        // Slot 4 held enabled 104 before, so false here shows that each flag is rewritten with its
        // number, not left from the slot's earlier occupant.
        assertEquals("222", prefs.getString("alarmNumber4", null));
        assertFalse(prefs.getBoolean("alarmNumberEnabled4", true));
        assertEquals("444", prefs.getString("alarmNumber5", null));
        assertTrue(prefs.getBoolean("alarmNumberEnabled5", false));
    }

    @Test
    public void aSixthNumberIsRefused() {
        SharedPreferences.Editor editor = Device.prefs().edit();
        for (int i = 1; i <= 5; i++) {
            editor.putString("alarmNumber" + i, "10" + i);
        }
        editor.commit();
        // All five slots are filled, so the add buttons must refuse.
        AlarmNumbersActivity activity = Robolectric.buildActivity(AlarmNumbersActivity.class).setup().get();

        activity.findViewById(R.id.imageButtonAddNumber).performClick();
        // Robolectric clears its dialog record between tests, so null means no dialog opened in
        // this test.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.max_numbers), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imageButtonAddContact).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
