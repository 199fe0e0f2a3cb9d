/*
 * Shows the splash layout and decides whether to go to MainActivity or ask for a login. If Prefs
 * holds a login, its token is checked by fetching user details over the network. A reply that
 * parses into a user leads to MainActivity after a two-second delay. No stored login, a failed
 * request or an unparseable reply opens the login dialog instead. A successful dialog login is
 * saved before MainActivity starts, and on both routes the splash activity finishes, so Back does
 * not return to it.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.dialog.LoginDialog;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds that start() waits before opening MainActivity, so 2000 keeps the
     * splash up for two seconds.
     */
    private final int DURATION = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /*Check login*/
        checkLogin();
    }

    /**
     * A stored login is checked against the server before continuing. Without one, the login
     * dialog opens at once; it also opens when the check fails.
     */
    private void checkLogin() {
        final Login login = Prefs.getLogin(this);
        if (login == null) {
            login();
        } else {
            NetworkUtil.run(SplashActivity.this, new Runnable() {
                @Override
                public void run() {
                    /*Check token validation*/
                    Conn.getUserDetails(SplashActivity.this, login.getToken(), new Conn.ResponseListener<String>() {
                        @Override
                        public void onReady(String json) {
                            // The token counts as valid only when JsonUtil.parseUser returns a
                            // user. Any other reply body falls through to the login dialog, just
                            // as a network error does.
                            if (JsonUtil.parseUser(json) != null) {
                                start();
                            } else {
                                login();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            login();
                        }
                    }, true);
                }
            }, null, null);
        }
    }

    private void login() {
        new LoginDialog(SplashActivity.this) {
            @Override
            public void onLoginResult(Login login) {
                if (login != null) {
                    int status = login.getStatus();
                    // Any status other than wrong credentials or success is ignored here.
                    if (status == Conn.CODE_WRONG_PARAMS) {
                        Toast.makeText(SplashActivity.this, getString(R.string.wrong_data), Toast.LENGTH_LONG).show();
                    } else if (status == Conn.CODE_OK) {
                        /*Save the login to prefs and go to the main screen*/
                        Prefs.saveLogin(SplashActivity.this, login);
                        // finish() only marks the activity for closing, so the startActivity call
                        // that follows still runs, and the splash is removed from the back stack.
                        SplashActivity.this.finish();
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    }
                } else {
                    // A null result from the dialog leads only to this toast. Nothing is saved and
                    // no activity is started.
                    Toast.makeText(SplashActivity.this, "error", Toast.LENGTH_LONG).show();
                }
            }
        }.show();
    }

    private void start() {
        // new Handler() posts to the looper of the thread that calls start. The Runnable then runs
        // DURATION milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /*Just show splashscreen for specified duration then go to mainActivity*/
                finish();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        }, DURATION);
    }
}
