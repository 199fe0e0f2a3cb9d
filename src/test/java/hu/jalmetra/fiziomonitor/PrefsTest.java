/*
 * Checks that `Prefs` survives a round trip on the Robolectric application. The getters give null,
 * false or an empty FCM token before anything is saved. A saved login, device, diary and
 * notification flag read back, a null diary is removed, and `clear` drops the login, device and
 * notification flag.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.preferences.Prefs;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app keeps between starts. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void nothingStoredStoredValuesAndClear() {
        // Robolectric gives each test a fresh application with empty shared preferences, so
        // nothing is stored when this starts.
        Context c = App.getInstance();
        assertNull(Prefs.getLogin(c));
        assertNull(Prefs.getDevice(c));
        assertNull(Prefs.getCurrentDiary(c));
        assertFalse(Prefs.isNotificationEnabled(c));
        assertEquals("", Prefs.getFCMToken(c));

        Login login = new Login();
        login.setToken("t");
        Prefs.saveLogin(c, login);
        MeasureDevice device = new MeasureDevice();
        device.setId(2);
        Prefs.saveDevice(c, device);
        DiaryMeasure slot = new DiaryMeasure();
        slot.setAlarmPosition(5);
        // Item 1 carries alarm position 5, so reading it at index 1 also checks that the order is
        // kept.
        Prefs.setCurrentDiary(c, Arrays.asList(new DiaryMeasure(), slot));
        Prefs.setNotificationsEnabled(c, true);
        assertEquals("t", Prefs.getLogin(c).getToken());
        // Compared by `MeasureDevice.equals`, as the device is read back from storage.
        assertEquals(device, Prefs.getDevice(c));
        // the diary comes back as DiaryMeasure items
        assertEquals(5, Prefs.getCurrentDiary(c).get(1).getAlarmPosition());
        assertTrue(Prefs.isNotificationEnabled(c));

        // storing no diary removes it (the app drops its diary this way)
        Prefs.setCurrentDiary(c, null);
        assertNull(Prefs.getCurrentDiary(c));

        Prefs.clear(c);
        assertNull(Prefs.getLogin(c));
        assertNull(Prefs.getDevice(c));
        assertFalse(Prefs.isNotificationEnabled(c));
    }
}
