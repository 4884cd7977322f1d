/*
 * Runs the whole periodic check. The app is launched with three stored numbers, only two of them
 * enabled, and the PendingIntent that launch scheduled is kept. That intent is fired after each
 * new sticky battery broadcast. A shadow SmsManager records every text sent, so each test compares
 * the exact messages. The tests cover temperature alarm steps, charger alarms, Fahrenheit
 * thresholds, the log file, the service's battery receiver, and replies to an incoming SMS.
 */
package pl.meltezo.mobithermo.periodic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.meltezo.mobithermo.Device;
import pl.meltezo.mobithermo.MainService;
import pl.meltezo.mobithermo.R;
import pl.meltezo.mobithermo.battery.BatteryReceiver;
import pl.meltezo.mobithermo.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitoringTest.SentSms.class)
public class MonitoringTest {

    /** Keeps every SMS sent, where Robolectric keeps only the last. */
    @Implements(SmsManager.class)
    public static class SentSms extends ShadowSmsManager {
        /**
         * Static and shared by every test, so each helper clears it before the step it measures.
         */
        static final List<String> sent = new ArrayList<String>();

        @Implementation
        @Override
        protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
            sent.add(destination + ": " + text);
        }
    }

    private MainActivity main;
    private PendingIntent periodicCheck;

    @Before
    public void launch() throws Exception {
        // Slot 3 has no enabled flag, so only the first two numbers receive texts.
        Device.prefs().edit()
                .putString("alarmNumber1", "+48111").putBoolean("alarmNumberEnabled1", true)
                .putString("alarmNumber2", "+48222").putBoolean("alarmNumberEnabled2", true)
                .putString("alarmNumber3", "+48333").commit();
        Device.battery(315, 1);
        main = Device.launch().get();
        // The launch scheduled the repeating check. Keeping its PendingIntent lets a test fire one
        // round at once, with no waiting for the interval.
        periodicCheck = shadowOf((AlarmManager) Device.context().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
    }

    /** One round of the periodic check with the given battery state; returns the SMS it sent. */
    private List<String> round(int temperature, int plugged) throws Exception {
        // Clears the record, replaces the sticky battery state, and fires the check. Idling the
        // main looper then runs the receiver and any work it posts before the sent texts are
        // copied.
        SentSms.sent.clear();
        Device.battery(temperature, plugged);
        periodicCheck.send();
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(SentSms.sent);
    }

    /**
     * Expected texts, one per enabled number in slot order, each prefixed with the app name and a
     * space.
     */
    private List<String> toBoth(String text) {
        return Arrays.asList("+48111: MobiThermo " + text, "+48222: MobiThermo " + text);
    }

    @Test
    public void temperatureAlarmsComeOneStepApartAndCountDownInside() throws Exception {
        List<String> none = Collections.emptyList();
        assertEquals(none, round(315, 1));
        assertEquals(toBoth("temperature alarm: 40.5\u00B0C"), round(405, 1));
        // 40.9 °C is in the same step as 40.5 °C, so nothing is sent; 41.0 °C reaches the next
        // step.
        assertEquals(none, round(409, 1));
        assertEquals(toBoth("temperature alarm: 41.0\u00B0C"), round(410, 1));

        // Each round back inside the band takes away one counted step, so after reaching 41.0 °C
        // two rounds inside are needed before 40.5 °C alarms again.
        assertEquals(none, round(315, 1));
        // One step is still counted after one round back inside.
        assertEquals(none, round(405, 1));
        assertEquals(none, round(315, 1));
        assertEquals(toBoth("temperature alarm: 40.5\u00B0C"), round(405, 1));
        // The round's broadcast refreshed the open main screen.
        assertEquals("40.5\u00B0C", ((TextView) main.findViewById(R.id.id_temperatureTextView)).getText().toString());
    }

    @Test
    public void theServicesReceiverAlarmsAtOnceOnANewExcursion() {
        // The receiver is called directly rather than through the periodic intent, and
        // MainService.context must be set before it runs.
        MainService.context = Device.context();
        // The record is cleared before each call, so the assertion sees only the last 40.5 °C,
        // which alarms at once after the drop to 31.5 °C. Its text has a colon after the app name,
        // unlike toBoth.
        for (int temperature : new int[] {405, 405, 315, 405}) {
            SentSms.sent.clear();
            new BatteryReceiver().onReceive(Device.context(), new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        }
        assertEquals(Arrays.asList("+48111: MobiThermo: temperature alarm: 40.5\u00B0C",
                "+48222: MobiThermo: temperature alarm: 40.5\u00B0C"), SentSms.sent);
    }

    @Test
    public void chargerAlarmsAreSentOnceEachUnlessTurnedOff() throws Exception {
        // Unplugging alarms once and the repeat sends nothing; plugging back sends one message.
        // With unpluggedAlarms false, neither change sends anything.
        assertEquals(toBoth("charger unplugged"), round(315, 0));
        assertEquals(0, round(315, 0).size());
        assertEquals(toBoth("charger plugged back"), round(315, 1));

        Device.prefs().edit().putBoolean("unpluggedAlarms", false).commit();
        assertEquals(0, round(315, 0).size());
        assertEquals(0, round(315, 1).size());
    }

    @Test
    public void thresholdsAreReadInFahrenheit() throws Exception {
        // 100 °F is about 37.8 °C, so 37.5 °C stays quiet. 38.0 °C is above it and is reported as
        // 100.4 °F.
        Device.prefs().edit().putString("isFahrenheit", "true").putString("upThreshold", "100").commit();
        assertEquals(0, round(375, 1).size());
        assertEquals(toBoth("temperature alarm: 100.4\u00B0F"), round(380, 1));
    }

    @Test
    public void eachRoundAppendsALogLine() throws Exception {
        round(315, 1);
        round(405, 0);

        // The log starts empty in each test and gets one line per round. Here the second line's
        // fields are the time in milliseconds, then the temperature, voltage and level from
        // Device.battery, and two more that are not checked.
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "MT/temperaturelog.txt").toPath());
        assertEquals(2, lines.size());
        String[] fields = lines.get(1).split(",");
        assertEquals(6, fields.length);
        assertEquals(Arrays.asList("405", "4100", "80"), Arrays.asList(fields[1], fields[2], fields[3]));
        assertTrue(Long.parseLong(fields[0]) > 0);
    }

    /** A GSM SMS-DELIVER PDU from +48111222 with a 7-bit text. */
    static byte[] deliverPdu(String text) {
        // The last header byte is the text length in characters.
        byte[] header = {0x00, 0x04, 0x08, (byte) 0x91, (byte) 0x84, 0x11, 0x21, 0x22, 0x00, 0x00,
                0x62, 0x21, 0x71, 0x41, 0x50, 0x00, 0x00, (byte) text.length()};
        // Seven bits per character, rounded up to whole bytes: "temp" takes (28 + 7) / 8 = 4
        // bytes.
        byte[] pdu = Arrays.copyOf(header, header.length + (text.length() * 7 + 7) / 8);
        // Character i starts at bit 7i. Its low bits go into byte bit / 8, shifted left by bit %
        // 8. When that offset is above 1, the seven bits overrun the byte and the rest go into the
        // next one. For i = 1, bit 7 puts one bit at the top of the first text byte and six bits
        // into the second.
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int at = header.length + bit / 8;
            pdu[at] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1) {
                pdu[at + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return pdu;
    }

    /**
     * Sends the platform's SMS_RECEIVED action with the PDU under "pdus", then idles the main
     * looper so the receiver's reply is sent before the record is copied.
     */
    private List<String> receiveSms(String text) {
        SentSms.sent.clear();
        Device.context().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(text)}));
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(SentSms.sent);
    }

    @Test
    public void aTempSmsIsAnsweredWithTheTemperature() {
        // The reply goes to the sender in the PDU and carries the 31.5 °C set in launch; any other
        // text gets no reply.
        assertEquals(Arrays.asList("+48111222: MobiThermo temperature: 31.5\u00B0C"), receiveSms("temp"));
        assertEquals(0, receiveSms("hello").size());
    }
}
