/*
 * A base alert dialog that registers itself as the click handler of both optional buttons and
 * turns each click into a call of one of two abstract methods.
 */
package hu.jalmetra.fiziomonitor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A message with up to two buttons. A null or empty label leaves its button out.
 */
public abstract class BaseDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public BaseDialog(Context context, String message, String negativeText, String positiveText) {
        super(context);
        setMessage(message);
        if (!TextUtils.isEmpty(negativeText)) {
            setButton(BUTTON_NEGATIVE, negativeText, this);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            setButton(BUTTON_POSITIVE, positiveText, this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any click other than the positive button ends in onNegative, including one from a button
        // a subclass adds with this dialog as its listener.
        if (which == BUTTON_POSITIVE) {
            onPositive();
        } else {
            onNegative();
        }
    }

    public abstract void onPositive();

    public abstract void onNegative();
}
