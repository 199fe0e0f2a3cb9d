/*
 * Drives the activity diary end to end against the test server. Each test logs in, aborts any
 * measurement left in progress, starts a new one and opens MainActivity, then waits for the home
 * screen's diary card. From there it opens DiaryActivity through that card's button and edits
 * entries through the entry form. It then checks what Prefs stores, which alarms AlarmManager
 * holds and which notification a reminder posts. Server calls go through call, which holds the
 * test until the listener answers. Each test ends by aborting its measurement, so the next one
 * starts without a measurement in progress.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.activity.DiaryActivity;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.alarm.ReminderReceiver;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.DateUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the activity diary and its reminders. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Milliseconds in an hour, 3,600,000, the spacing between diary slots.
     */
    private static final long HOUR = 3600000L;
    /**
     * Shared by call and the listener it creates. Null means no answer yet, so it is reset before
     * each request.
     */
    private static String answer;
    private MainActivity main;

    /**
     * Stores either the response or the exception's text in answer, then waits until answer is
     * set. An error therefore also ends the wait, as a string starting with the exception's class
     * name.
     */
    private static void call(java.util.function.Consumer<Conn.ResponseListener<String>> request) throws Exception {
        answer = null;
        request.accept(new Conn.ResponseListener<String>() {
            @Override public void onReady(String response) { answer = response; }
            @Override public void onError(Exception e) { answer = "" + e; }
        });
        TestSupport.waitFor(() -> answer != null);
    }

    private static void abortMeasure() throws Exception {
        // The token comes from the stored login, so TestSupport.login must already have run.
        call(l -> Conn.abortMeasure(App.getInstance(), Prefs.getLogin(App.getInstance()).getToken(), l, false));
    }

    /** The home card whose message is the diary's, or null. */
    private View diaryCard() {
        // The loop also checks for a container, so a home screen not yet built gives null and
        // waitFor keeps polling.
        ViewGroup container = main.findViewById(R.id.ll_container);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            View card = container.getChildAt(i);
            // A card is matched by its message text, not its title.
            if (main.getString(R.string.activity_diary).equals(((TextView) card.findViewById(R.id.tv_message)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    /** A new measurement on the server, the home screen showing its diary row. */
    private void home() throws Exception {
        TestSupport.login();
        // The abort comes first so the new measurement is not answered as one already in progress.
        abortMeasure();
        call(l -> Conn.newMeasure(App.getInstance(), Prefs.getLogin(App.getInstance()).getToken(), 2024, 1, l, false));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card appears only after the app's own requests return, hence a wait rather than a
        // check right after setup.
        TestSupport.waitFor(() -> diaryCard() != null);
    }

    /** The diary row's button opens DiaryActivity for a result. */
    private DiaryActivity openDiary() {
        ((Button) diaryCard().findViewById(R.id.bt_right)).performClick();
        // The click only records a start for result. The recorded intent is then used to build
        // DiaryActivity by hand.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, open).setup().get();
        // Idling runs the work posted during setup before the caller reads the list.
        idle();
        return diary;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(Activity diary) {
        // Reads which drawable row 0's check icon was created from: ic_check_green for a complete
        // entry, ic_warning for an incomplete one.
        return shadowOf(((ImageView) row(diary, 0).findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId();
    }

    private static View row(Activity diary, int position) {
        // getChildAt indexes laid-out child views, so the index matches the adapter position only
        // while the list is unscrolled.
        return ((RecyclerView) diary.findViewById(R.id.rv_measures)).getChildAt(position);
    }

    /** Opens entry 0 with its row's edit button, clicks the given views, saves; true if the entry is complete. */
    private static boolean saveWith(Activity diary, int... ids) {
        // Each call reopens the same entry, so its clicks add to whatever earlier saves left
        // ticked. A box clicked again becomes unticked.
        row(diary, 0).findViewById(R.id.bt_edit).performClick();
        idle();
        for (int id : ids) {
            diary.findViewById(id).performClick();
        }
        diary.findViewById(R.id.bt_save).performClick();
        idle();
        // Completeness is read back from Prefs, so it reflects what the save stored, not what the
        // form shows.
        return Prefs.getCurrentDiary(diary).get(0).isCompleted();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The shadow lists only alarms still scheduled, and cancelled ones drop out. The counts in
        // hourlySlotsAndTheirAlarms rely on this.
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Activity.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void diaryIsFilledInAndUploadedFromHomeCard() throws Exception {
        home();
        View card = diaryCard();
        assertEquals(main.getString(R.string.edit), ((Button) card.findViewById(R.id.bt_right)).getText().toString());
        DiaryActivity diary = openDiary();
        // One entry for each of the 24 hourly slots.
        assertEquals(24, ((RecyclerView) diary.findViewById(R.id.rv_measures)).getAdapter().getItemCount());

        row(diary, 0).findViewById(R.id.bt_edit).performClick();
        idle();
        diary.findViewById(R.id.tv_activity).performClick();
        // Tapping the section's title expands its block of options.
        assertEquals(View.VISIBLE, diary.findViewById(R.id.ll_block_activity).getVisibility());
        diary.findViewById(R.id.cb_rest).performClick();
        diary.findViewById(R.id.tv_psychic_state).performClick();
        diary.findViewById(R.id.cb_no_stress).performClick();
        diary.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals(main.getString(R.string.measure_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_check_green, icon(diary));

        // The other 23 entries filled in too; back on the diary list returns OK and the home card offers the upload.
        List<DiaryMeasure> entries = Prefs.getCurrentDiary(diary);
        // A ticked option is stored as 1.
        assertEquals(1, entries.get(0).getRest());
        for (DiaryMeasure entry : entries) {
            // The other entries are marked complete directly in Prefs rather than through the
            // form.
            entry.setCompleted(true);
        }
        Prefs.setCurrentDiary(diary, entries);
        // Back finishes the diary with RESULT_OK. The result is then handed to MainActivity by
        // hand.
        diary.onBackPressed();
        assertTrue(diary.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(diary).getResultCode());
        shadowOf(main).receiveResult(diary.getIntent(), Activity.RESULT_OK, null);
        // The rebuilt home screen replaces the card. Waiting for the old card to leave its parent
        // as well keeps the test from reading the stale one.
        TestSupport.waitFor(() -> card.getParent() == null && diaryCard() != null);
        View upload = diaryCard();
        Button save = upload.findViewById(R.id.bt_right);
        assertEquals(main.getString(R.string.save), save.getText().toString());

        // The upload is answered with status "200", which rebuilds the home screen.
        save.performClick();
        // Same rule as above: the upload's answer rebuilds the screen, so the old card must be
        // gone before the new one counts.
        TestSupport.waitFor(() -> upload.getParent() == null && diaryCard() != null);
        abortMeasure();
    }

    @Test
    public void entryCompletenessRuleAndDelete() throws Exception {
        home();
        DiaryActivity diary = openDiary();
        assertFalse(saveWith(diary, R.id.cb_rest));                  // no psychic state
        assertEquals(R.drawable.ic_warning, icon(diary));
        assertFalse(saveWith(diary, R.id.cb_afraid));                // fear without a level
        assertTrue(saveWith(diary, R.id.rb_afraid_slight));
        assertFalse(saveWith(diary, R.id.cb_sport));                 // sport without a kind
        assertTrue(saveWith(diary, R.id.cb_walk));
        assertFalse(saveWith(diary, R.id.rb_medical_complaint_yes)); // a complaint without a kind
        assertTrue(saveWith(diary, R.id.cb_headache));
        DiaryMeasure entry = Prefs.getCurrentDiary(diary).get(0);
        assertEquals(1, entry.getMedicalComplaint());
        assertEquals(1, entry.getHeadache());
        assertEquals(1, entry.getAfraidLevel());
        // the upload names the complaints ticked: a headache, no medical intervention
        Method body = Conn.class.getDeclaredMethod("getDiaryBody", List.class);
        body.setAccessible(true);
        String sent = (String) body.invoke(null, Prefs.getCurrentDiary(diary));
        assertTrue(sent.contains("euPanaszFejfajas") && !sent.contains("euPanaszOrvosi"));
        // These clicks untick rest and fear, which were ticked earlier, and tick no stress. Sport
        // with walking is left as the only activity, and the entry still saves as complete.
        assertTrue(saveWith(diary, R.id.cb_rest, R.id.cb_afraid, R.id.cb_no_stress)); // sport with a kind is an activity

        // Delete asks first; OK clears the entry, which saves as not complete.
        row(diary, 0).findViewById(R.id.bt_edit).performClick();
        idle();
        diary.findViewById(R.id.bt_delete).performClick();
        // Delete does not clear anything itself; it opens a confirmation dialog first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ok), confirm.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // ticked again after the clearing, sport shows its kinds
        diary.findViewById(R.id.cb_sport).performClick();
        assertEquals(View.VISIBLE, diary.findViewById(R.id.ll_sport).getVisibility());
        // Unticked again, so the cleared entry is saved with nothing chosen.
        diary.findViewById(R.id.cb_sport).performClick();
        diary.findViewById(R.id.bt_save).performClick();
        idle();
        entry = Prefs.getCurrentDiary(diary).get(0);
        assertFalse(entry.isCompleted());
        // An empty entry is still marked saved, but not complete.
        assertTrue(entry.isSaved());
        assertEquals(0, entry.getSport() + entry.getSportWalking() + entry.getNoStress() + entry.getMedicalComplaint() + entry.getHeadache());
        abortMeasure();
    }

    @Test
    public void hourlySlotsAndTheirAlarms() throws Exception {
        // Taken before home, so the first slot's start can be bounded: no more than a minute
        // before this moment and no later than just after setup.
        long before = System.currentTimeMillis();
        home();
        List<DiaryMeasure> entries = Prefs.getCurrentDiary(main);
        long start = DateUtil.getTime(entries.get(0).getStartDay() + " " + entries.get(0).getStartHour());
        assertTrue(start > before - 60000 && start <= System.currentTimeMillis());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(24, alarms.size());
        for (int i = 0; i < 24; i++) {
            DiaryMeasure entry = entries.get(i);
            assertEquals(start + i * HOUR, DateUtil.getTime(entry.getStartDay() + " " + entry.getStartHour()));
            assertEquals(start + (i + 1) * HOUR, DateUtil.getTime(entry.getEndDay() + " " + entry.getEndHour()));
            assertEquals(i, entry.getAlarmPosition());
            // Each reminder fires five minutes (300,000 ms) after its slot ends. Slot 0 from 08:00
            // to 09:00 has its alarm at 09:05.
            assertEquals(start + (i + 1) * HOUR + 300000L, entry.getAlarm());
            // Alarms come in time order; each one's request code is its slot's index.
            assertEquals(entry.getAlarm(), alarms.get(i).triggerAtTime);
            assertEquals(i, shadowOf(alarms.get(i).operation).getRequestCode());
            // The alarm's intent names ReminderReceiver as its component.
            assertEquals(ReminderReceiver.class.getName(), shadowOf(alarms.get(i).operation).getSavedIntent().getComponent().getClassName());
        }

        // Only started entries can be edited; completing one cancels its own alarm.
        DiaryActivity diary = openDiary();
        assertEquals(View.VISIBLE, row(diary, 0).findViewById(R.id.bt_edit).getVisibility());
        // Slot 1 has not started yet, so its edit button is hidden but keeps its room.
        assertEquals(View.INVISIBLE, row(diary, 1).findViewById(R.id.bt_edit).getVisibility());
        assertTrue(saveWith(diary, R.id.cb_rest, R.id.cb_no_stress));
        // Completing slot 0 cancels its alarm: 24 minus 1 leaves 23, the earliest now being slot
        // 1's.
        assertEquals(23, alarms().size());
        assertEquals(1, shadowOf(alarms().get(0).operation).getRequestCode());

        // Going to bed, stored with its time of day, asks the wake-up time and drops the alarms before it: five hours
        // on, those of slots 0..3.
        assertTrue(saveWith(diary, R.id.cb_go_to_bed));
        assertTrue(Prefs.getCurrentDiary(diary).get(0).getGoingToBedTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        TimePickerDialog wake = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The wake-up time is five hours after the first slot's start, split from its HH:mm:ss
        // text into hour and minute.
        String[] hm = DateUtil.getHourText(start + 5 * HOUR).split(":");
        wake.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        wake.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.alarm_deleted, "4"), ShadowToast.getTextOfLatestToast());
        alarms = alarms();
        // Of the 23 alarms, those of slots 1 to 3 go (slot 0's was already gone), leaving 20. The
        // earliest left is slot 4's, whose alarm falls five minutes after the wake-up time.
        assertEquals(20, alarms.size());
        assertEquals(4, shadowOf(alarms.get(0).operation).getRequestCode());
        assertEquals(entries.get(4).getAlarm(), alarms.get(0).triggerAtTime);

        // A later entry's going to bed taken back re-adds the reminders from that entry on, each under its own position.
        for (int[] ids : new int[][]{{R.id.cb_go_to_bed, R.id.cb_no_stress}, {R.id.cb_go_to_bed, R.id.cb_rest}}) {
            // Entry 5 is opened directly, because its slot has not started and its row's edit
            // button is hidden.
            diary.setMeasureFragment(Prefs.getCurrentDiary(diary), 5);
            idle();
            for (int id : ids) {
                diary.findViewById(id).performClick();
            }
            diary.findViewById(R.id.bt_save).performClick();
            idle();
        }
        alarms = alarms();
        // Slot 4's alarm plus those of slots 6 to 23 (eighteen) make 19. Slot 5's is absent
        // because its entry was saved complete on the second pass.
        assertEquals(19, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            int code = shadowOf(alarm.operation).getRequestCode();
            assertTrue(code == 4 || code > 5);
            assertEquals(entries.get(code).getAlarm(), alarm.triggerAtTime);
        }
        abortMeasure();
    }

    @Test
    public void reminderNotificationOpensTheDiary() throws Exception {
        home();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Nothing is posted yet, so the notification read below can only come from the receiver
        // call.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // As Android does when the alarm goes off: its broadcast reaches the receiver it names (Robolectric delivers
        // broadcasts only to receivers with intent filters).
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(App.getInstance(), fired);

        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.diary_reminder), shadowOf(reminder).getContentText());
        // The notification's content intent is built into a DiaryActivity here, as a tap would
        // start it.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(DiaryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("action_notification", open.getAction());
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, open).setup().get();
        idle();
        // Opened from the reminder, the diary shows the same 24 entries as when opened from the
        // home card.
        assertEquals(24, ((RecyclerView) diary.findViewById(R.id.rv_measures)).getAdapter().getItemCount());
        abortMeasure();
    }
}
