/*
 * Static helper that shows a time picker; the chosen time reaches only the caller's listener, and
 * the dialog is not returned, so the caller cannot dismiss it.
 */
package hu.jalmetra.fiziomonitor.dialog;

import android.app.TimePickerDialog;
import android.content.Context;

public class TimeDialog {

    /**
     * Shows a titled 24-hour time picker set to hour:minute.
     */
    public static void showTimeDialog(Context context, String title, int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, true);
        dialog.setTitle(title);
        dialog.show();
    }
}
