/*
 * Sorts the current connection into none, Wi-Fi or mobile through the system ConnectivityManager,
 * and runs work only when one of the last two is present. run calls getConnection and then either
 * runs the task at once on the caller's thread, or shows a one-button dialog whose positive action
 * runs the finish callback instead.
 */
package hu.jalmetra.fiziomonitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import hu.jalmetra.fiziomonitor.App;
import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.dialog.BaseDialog;

public class NetworkUtil {

    public static final int CONNECTION_NONE = 0;
    public static final int CONNECTION_WIFI = 1;
    public static final int CONNECTION_MOBILE = 2;

    public static int getConnection() {
        // Stays CONNECTION_NONE when no check below succeeds or an exception is thrown.
        int connection = CONNECTION_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // NullPointerException lands in the catch and leaves CONNECTION_NONE.
            if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                // Wi-Fi is checked first, so it wins when both are up. An active network of any
                // other type gives CONNECTION_NONE.
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                    connection = CONNECTION_WIFI;
                } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {
                    connection = CONNECTION_MOBILE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }

    public static void run(final Context context, Runnable runnable, final Runnable finish, String message) {
        int connection = getConnection();
        if (connection == CONNECTION_NONE) {
            // A null or empty message falls back to the internet_required string, and the second
            // button label is left empty; runnable is never run on this path.
            BaseDialog dialog = new BaseDialog(context, TextUtils.isEmpty(message) ? context.getString(R.string.internet_required) : message, "", context.getString(R.string.ok)) {
                @Override
                public void onPositive() {
                    // finish is optional; when it is null the positive action does nothing here.
                    if (finish != null) {
                        finish.run();
                    }
                }

                @Override
                public void onNegative() {

                }
            };
            dialog.show();
        } else if (connection == CONNECTION_WIFI) {
            // Wi-Fi and mobile are handled alike: the task runs synchronously on the calling
            // thread and no dialog appears.
            runnable.run();
        } else if (connection == CONNECTION_MOBILE) {
            runnable.run();
        }
    }
}
