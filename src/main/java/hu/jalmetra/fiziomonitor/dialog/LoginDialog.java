/*
 * A titleless dialog whose login button sends the two typed fields to Conn.login and reports the
 * outcome to the subclass through onLoginResult, which must therefore accept a null argument.
 */
package hu.jalmetra.fiziomonitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.util.JsonUtil;

/**
 * Asks for e-mail and password and logs in. The parsed answer goes to onLoginResult, null on a
 * network error; the dialog closes on status 200.
 */
public abstract class LoginDialog extends Dialog {

    public LoginDialog(final Context context) {
        super(context);
        // The title feature has to be requested before setContentView, since the window rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        final EditText etEmail = (EditText) findViewById(R.id.et_email);
        final EditText etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read at each click and passed unchecked, so empty fields reach the
                // server as empty strings.
                Conn.login(context, etEmail.getText().toString(), etPassword.getText().toString(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        Login login = JsonUtil.parseLogin(response);
                        // Dismissal comes before the callback, so onLoginResult runs with the
                        // dialog already closing; any other status, or a null parse, leaves it
                        // open for another try.
                        if (login != null && login.getStatus() == Conn.CODE_OK) {
                            dismiss();
                        }
                        onLoginResult(login);
                    }

                    @Override
                    public void onError(Exception e) {
                        onLoginResult(null);
                    }
                }, true);
            }
        });
    }

    public abstract void onLoginResult(Login login);
}
