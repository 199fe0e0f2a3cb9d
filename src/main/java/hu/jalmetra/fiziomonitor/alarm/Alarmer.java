package hu.jalmetra.fiziomonitor.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Sets and cancels the diary reminders. Each alarm's request code is its index in the list given
 * to addAlarms, and deleteAlarms cancels by those codes.
 */
public class Alarmer {

    private final Context context;
    private final AlarmManager alarmManager;

    private Alarmer(Context context) {
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static Alarmer getInstance(Context context) {
        return new Alarmer(context);
    }

    public void addAlarms(List<Long> times) {
        for (int i = 0; i < times.size(); i++) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, times.get(i), getIntent(i));
        }
    }

    public void deleteAlarms(List<Integer> positions) {
        for (Integer position : positions) {
            alarmManager.cancel(getIntent(position));
        }
    }

    private PendingIntent getIntent(int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
