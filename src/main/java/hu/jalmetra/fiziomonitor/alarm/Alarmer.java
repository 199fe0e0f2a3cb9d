package hu.jalmetra.fiziomonitor.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import hu.jalmetra.fiziomonitor.preferences.Prefs;

import java.util.List;

/**
 * Sets and cancels the diary reminders. addAlarms is handed the alarm times of the stored diary's
 * last entries, and each alarm's request code is its entry's position in the diary; deleteAlarms
 * cancels by those positions.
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
        int first = Prefs.getCurrentDiary(context).size() - times.size();
        for (int i = 0; i < times.size(); i++) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, times.get(i), getPendingIntent(first + i));
        }
    }

    public void deleteAlarms(List<Integer> positions) {
        for (Integer position : positions) {
            alarmManager.cancel(getPendingIntent(position));
        }
    }

    private PendingIntent getPendingIntent(int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
