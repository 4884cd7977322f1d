/*
 * Checks, under Robolectric, that choosing Fahrenheit and new thresholds in the settings screen
 * changes the main screen's temperature text and background. The test sets a battery reading,
 * opens settings through the main screen's button, writes three preferences, returns to the main
 * screen, and reads the result with MainActivityTest's helpers.
 */
package pl.meltezo.mobithermo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.meltezo.mobithermo.Device;
import pl.meltezo.mobithermo.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void unitAndThresholdsSetInSettingsChangeTheMainScreen() throws Exception {
        Device.battery(315, 1);
        ActivityController<? extends MainActivity> main = Device.launch();
        main.get().findViewById(R.id.imageButtonSettings).performClick();
        main.pause();

        // Settings is built from the intent the button click started, so it opens with the same
        // intent the main screen sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((ListPreference) settings.findPreference("isFahrenheit")).setValue("true");
        ((EditTextPreference) settings.findPreference("downThreshold")).setText("80");
        ((EditTextPreference) settings.findPreference("upThreshold")).setText("100");
        settings.finish();
        // The assertions rely on the main screen picking up the new preferences when it resumes;
        // 31.5 °C × 9/5 + 32 gives the expected 88.7 °F.
        main.resume();

        assertEquals("88.7\u00B0F", MainActivityTest.text(main.get(), R.id.id_temperatureTextView));
        // 80 °F to 100 °F is 26.6 °C to 37.7 °C: 31.5 °C falls in the second third, yellow.
        assertEquals(R.drawable.tlo720x960yellow, MainActivityTest.image(main.get(), R.id.id_imageBackground));
    }
}
