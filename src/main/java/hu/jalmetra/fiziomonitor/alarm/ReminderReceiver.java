/*
 * Each broadcast builds the reminder afresh: on Android 8 and later it first registers the
 * channel, then posts a notification whose tap intent starts DiaryActivity with a fixed action and
 * which clears itself once tapped.
 */
package hu.jalmetra.fiziomonitor.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.DiaryActivity;

/**
 * Posts the diary reminder when an alarm of Alarmer goes off. Tapping it opens the diary.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "diary";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating one again with the same id is harmless, and
        // older versions ignore the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.activity_diary), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, DiaryActivity.class).setAction("action_notification");
        // The fixed id 0 means a newer reminder replaces one still showing instead of stacking
        // beside it.
        manager.notify(0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_warning)
                .setContentTitle(context.getString(R.string.activity_diary))
                .setContentText(context.getString(R.string.diary_reminder))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
