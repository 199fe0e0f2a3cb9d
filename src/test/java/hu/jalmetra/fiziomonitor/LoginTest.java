/*
 * Checks the login paths through SplashActivity against the test server. With no stored login it
 * shows a login dialog: a wrong password gives a toast, and the right one stores the login and
 * starts MainActivity. With a stored login the token is checked and the app goes straight on. A
 * check that cannot reach the network offers the login dialog instead.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.activity.SplashActivity;
import hu.jalmetra.fiziomonitor.dialog.LoginDialog;
import hu.jalmetra.fiziomonitor.preferences.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fills both fields and taps login on the given dialog. The same dialog is used for both
     * attempts.
     */
    private void submit(Dialog dialog, String email, String password) {
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginGoesToMainAndWrongPasswordToasts() throws Exception {
        // Only the server is started and no login is stored, so SplashActivity has to ask for one.
        server.Backend.start();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog login = ShadowDialog.getLatestDialog();
        submit(login, TestSupport.EMAIL, "wrong");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.wrong_data), ShadowToast.getTextOfLatestToast());

        submit(login, TestSupport.EMAIL, TestSupport.PASSWORD);
        // A stored login marks success, and the started activity is read only after it appears.
        TestSupport.waitFor(() -> Prefs.getLogin(activity) != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenIsCheckedAndGoesStraightOn() throws Exception {
        TestSupport.login();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until either another activity is started or the splash finishes, then requires
        // that an activity was started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // a check that fails for want of a network offers the login
        TestSupport.offline(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        });
    }
}
