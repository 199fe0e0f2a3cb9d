/*
 * Exercises MainActivity and the screens its drawer opens against the test server. It covers the
 * home cards for the measurement state, advices and news, answering advices, the per-type advice
 * sections, the profile, the month calendar and the settings. It also checks that the shown screen
 * survives recreation. Most tests log in as the shared test user and abort any measurement in
 * progress through start. Tests that change advices or measurements use a second user of their
 * own, so their results do not depend on other tests. Screens are opened through the drawer as a
 * user would. Server-backed checks wait with TestSupport.waitFor, because answers arrive
 * asynchronously.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.activity.SplashActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.fragment.CalendarFragment;
import hu.jalmetra.fiziomonitor.fragment.MainFragment;
import hu.jalmetra.fiziomonitor.fragment.ProfileFragment;
import hu.jalmetra.fiziomonitor.fragment.SettingsFragment;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.HealthCareDatas;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the drawer's sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can recreate the same activity through it.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in, aborts a measurement other tests left in progress, and starts MainActivity as the app does. */
    private MainActivity start() throws Exception {
        TestSupport.login();
        Context app = App.getInstance();
        // The abort runs before the activity is built, so the home screen does not load a
        // measurement another test left running.
        TestSupport.call(l -> Conn.abortMeasure(app, Prefs.getLogin(app).getToken(), l, false));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Logs in as a user of its own, whose advices and measurements no other test touches. */
    private static String loginAnna() throws Exception {
        server.Backend.start();
        Context app = App.getInstance();
        // Replaces the stored login with this user's, so activities built afterwards act as this
        // user.
        Prefs.saveLogin(app, JsonUtil.parseLogin(TestSupport.call(l -> Conn.login(app, "nagy.anna@example.com", "jelszo456", l, false))));
        return Prefs.getLogin(app).getToken();
    }

    private static Fragment shown(MainActivity a) {
        // The fragment in the content container is the screen being shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Opens the drawer and clicks its entry at the position, waiting for the screen it opens. */
    private static <T extends Fragment> T open(MainActivity a, int position, Class<T> screen) throws Exception {
        // Remembered so the wait below needs a different fragment, even when the old one is of the
        // wanted class.
        Fragment before = shown(a);
        a.findViewById(R.id.iv_menu).performClick();
        RecyclerView drawer = a.findViewById(R.id.rv_drawer);
        // Drawer rows are recycled, so the row is scrolled into view and bound before it can be
        // clicked.
        drawer.scrollToPosition(position);
        TestSupport.waitFor(() -> drawer.findViewHolderForAdapterPosition(position) != null);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits for a new fragment of the wanted class that already has its view, since neither
        // the switch nor the view's creation is immediate.
        TestSupport.waitFor(() -> shown(a) != before && screen.isInstance(shown(a)) && shown(a).getView() != null);
        return screen.cast(shown(a));
    }

    private static LinearLayout cards(MainActivity a) {
        return shown(a).getView().findViewById(R.id.ll_container);
    }

    /**
     * Returns null when no card has the title, which the waits rely on.
     */
    private static View card(MainActivity a, String title) {
        LinearLayout cards = cards(a);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (title.equals(text(cards.getChildAt(i), R.id.tv_title))) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The accepted / not accepted text of an answered advice card, null while it has none. */
    private static String answer(MainActivity a, String title) {
        View card = card(a, title);
        // The answer text is read only while visible, so a card not yet answered gives null.
        return card == null || card.findViewById(R.id.tv_last_answer).getVisibility() != View.VISIBLE ? null : text(card, R.id.tv_last_answer);
    }

    @Test
    public void homeShowsStateAdviceAndNewsCardsAndMonitorWithoutDiary() throws Exception {
        MainActivity a = start();
        // the state card, the five advices, the three news
        TestSupport.waitFor(() -> cards(a).getChildCount() == 9);
        View state = cards(a).getChildAt(0);
        assertEquals(a.getString(R.string.next_measure), text(state, R.id.tv_title));
        assertEquals(a.getString(R.string.launch), text(state, R.id.bt_right));
        // The left button is hidden but keeps its room.
        assertEquals(View.INVISIBLE, state.findViewById(R.id.bt_left).getVisibility());
        assertEquals("Igyon napi két liter vizet.", text(card(a, "Élettani profil"), R.id.tv_message));
        assertEquals(View.VISIBLE, card(a, "Élettani profil").findViewById(R.id.bt_yes).getVisibility());
        // an advice without a question has no answer buttons
        assertEquals(View.GONE, card(a, "Stressz").findViewById(R.id.bt_yes).getVisibility());
        assertEquals("Vasárnap 2 és 4 óra között a szolgáltatás szünetel.", text(card(a, "Karbantartás"), R.id.tv_message));
        // With no diary stored, the monitor button shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_monitor).getVisibility());

        // A stored diary hides the monitor button; with no measurement in progress the server refuses
        // to start that diary and the app drops it.
        Prefs.setCurrentDiary(a, new ArrayList<>());
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, b.findViewById(R.id.iv_monitor).getVisibility());
        // The diary is dropped only when the server's refusal arrives, hence the wait.
        TestSupport.waitFor(() -> Prefs.getCurrentDiary(b) == null);
    }

    @Test
    public void answeredAdvicesShowAcceptedOrNotAccepted() throws Exception {
        MainActivity a = start();
        TestSupport.waitFor(() -> cards(a).getChildCount() == 9);
        card(a, "Alvás").findViewById(R.id.bt_yes).performClick();
        // The wait also requires all nine cards back, so the list is read only when complete.
        TestSupport.waitFor(() -> answer(a, "Alvás") != null && cards(a).getChildCount() == 9);
        assertEquals(a.getString(R.string.accepted), answer(a, "Alvás"));
        // An answered card no longer offers its buttons.
        assertEquals(View.GONE, card(a, "Alvás").findViewById(R.id.bt_yes).getVisibility());

        card(a, "Erőnlét").findViewById(R.id.bt_no).performClick();
        TestSupport.waitFor(() -> answer(a, "Erőnlét") != null);
        assertEquals(a.getString(R.string.not_accepted), answer(a, "Erőnlét"));
        assertEquals(View.GONE, card(a, "Erőnlét").findViewById(R.id.bt_no).getVisibility());

        // on a section's screen the answered advice's card takes the place of the old one
        loginAnna();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(b, DrawerManager.DRAWER_PHYSIOLOGICAL_PROFILE, MainFragment.class);
        TestSupport.waitFor(() -> cards(b).getChildCount() > 0);
        card(b, "Élettani profil").findViewById(R.id.bt_yes).performClick();
        TestSupport.waitFor(() -> answer(b, "Élettani profil") != null);
        // Idling finishes the posted card replacement before the count.
        shadowOf(Looper.getMainLooper()).idle();
        // Still one card: the answered card replaced the old one instead of being added next to
        // it.
        assertEquals(1, cards(b).getChildCount());
    }

    @Test
    public void drawerSectionsShowTheAdvicesOfTheirType() throws Exception {
        MainActivity a = start();
        // drawer positions 2..6: stress 3, sleep 1, fitness 2, physiological profile 4, biorhythm 5
        List<String> titles = Arrays.asList("Stressz", "Alvás", "Erőnlét", "Élettani profil", "Bioritmus");
        for (int i = 0; i < titles.size(); i++) {
            // Section positions run on from DRAWER_STRESS in the order of titles.
            open(a, DrawerManager.DRAWER_STRESS + i, MainFragment.class);
            TestSupport.waitFor(() -> cards(a).getChildCount() > 0);
            // Each section shows only its own single advice.
            assertEquals(1, cards(a).getChildCount());
            assertEquals(titles.get(i), text(cards(a).getChildAt(0), R.id.tv_title));
        }
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        MainActivity a = start();
        View profile = open(a, DrawerManager.DRAWER_PROFILE, ProfileFragment.class).getView();
        assertEquals("Kovács Péter", text(profile, R.id.tv_username));
        assertEquals(TestSupport.EMAIL, text(profile, R.id.tv_email));
        // The birth year is shown as the server sent it.
        assertEquals("1975", text(profile, R.id.tv_birth_date));
        // "F" is férfi, a man
        assertEquals(a.getString(R.string.male), text(profile, R.id.tv_sex));

        // two requests under way at once: each closes the spinner it opened
        String token = Prefs.getLogin(a).getToken();
        TestSupport.call(l -> {
            // This call has no listener, so only the second request's answer ends
            // TestSupport.call. The wait below covers the spinner this first request opened.
            Conn.getUserDetails(a, token, null, true);
            Conn.getUserDetails(a, token, l, true);
        });
        // Passes only when none of the dialogs shown during the test is still showing.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void recreatedKeepsItsScreenAndBackOnTheFirstScreenCloses() throws Exception {
        MainActivity a = start();
        open(a, DrawerManager.DRAWER_PROFILE, ProfileFragment.class);
        // Set by hand to see whether the flag survives recreation.
        a.backEnabled = false;
        // recreate destroys the activity and rebuilds it from its saved state.
        MainActivity b = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(b) instanceof ProfileFragment);
        assertFalse(b.backEnabled);

        b.backEnabled = true;
        // With back enabled, back from a section returns to the home screen first.
        b.onBackPressed();
        assertTrue(shown(b) instanceof MainFragment);
        assertFalse(b.isFinishing());
        // On the home screen back finishes the activity, which still shows MainFragment.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertTrue(shown(b) instanceof MainFragment);
    }

    private static ImageView heart(RecyclerView days, int day) throws Exception {
        // Days are 1-based and adapter positions 0-based: day 15 is position 14.
        days.scrollToPosition(day - 1);
        TestSupport.waitFor(() -> days.findViewHolderForAdapterPosition(day - 1) != null);
        return days.findViewHolderForAdapterPosition(day - 1).itemView.findViewById(R.id.iv_measure);
    }

    private static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void calendarMarksTodaysMeasurementAndStepsMonths() throws Exception {
        // A user of its own, so that measurements other tests closed today don't mark the day.
        String token = loginAnna();
        Context app = App.getInstance();
        TestSupport.call(l -> Conn.abortMeasure(app, token, l, false));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based and the request takes a 1-based month: March is 2 + 1 = 3.
        String url = JsonUtil.parseNewMeasure(TestSupport.call(l -> Conn.newMeasure(app, token, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, l, false))).getUrl();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View calendar = open(a, DrawerManager.DRAWER_STATE, CalendarFragment.class).getView();
        RecyclerView days = calendar.findViewById(R.id.rv_calendar);
        TestSupport.waitFor(() -> days.getAdapter() != null);
        String[] months = a.getResources().getStringArray(R.array.months);
        // The header is the year, a dot and a space, then the month's name from the months array.
        assertEquals(now.get(Calendar.YEAR) + ". " + months[now.get(Calendar.MONTH)], text(calendar, R.id.tv_date));
        // One cell for each day of the month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        int today = now.get(Calendar.DAY_OF_MONTH);
        assertEquals(View.VISIBLE, heart(days, today).getVisibility());
        // A measurement started but not finished marks today with the grey heart.
        assertEquals(R.drawable.ic_heart_grey, drawable(heart(days, today)));

        // the measurement goes through all its steps and its diary is saved: it is full
        TestSupport.call(l -> Conn.saveHealthCareDatas(app, url, token, new HealthCareDatas(), l, false));
        TestSupport.call(l -> Conn.confirmStartMeasure(app, url, token, 1, 0, l, false));
        List<Function<String, DeepBreathMeasure>> tests = Arrays.asList(JsonUtil::parseStartDeepBreathTest,
                JsonUtil::parseANSMeasure, JsonUtil::parseOrthostaticMeasure, JsonUtil::parseStroopMeasure);
        for (Function<String, DeepBreathMeasure> test : tests) {
            // Each test step answers with its test id, which the matching stop call needs.
            int id = test.apply(TestSupport.call(l -> Conn.deepBreathTest(app, url, token, l, false))).getId();
            TestSupport.call(l -> Conn.stopDeepBreathTest(app, url, token, id, 1, l, false));
        }
        TestSupport.call(l -> Conn.stopMeasure(app, url, token, l, false));
        // The measurement id is the url's last path segment, e.g. 12 from "u/12".
        int measureId = Integer.parseInt(url.substring(url.lastIndexOf('/') + 1));
        TestSupport.call(l -> Conn.saveDiary(app, token, measureId, new ArrayList<>(), l, false));

        Calendar before = (Calendar) now.clone();
        before.add(Calendar.MONTH, -1);
        calendar.findViewById(R.id.iv_backward).performClick();
        // clone keeps now unchanged while before steps one month back.
        TestSupport.waitFor(() -> text(calendar, R.id.tv_date).equals(before.get(Calendar.YEAR) + ". " + months[before.get(Calendar.MONTH)]));
        assertEquals(before.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        calendar.findViewById(R.id.iv_forward).performClick();
        TestSupport.waitFor(() -> text(calendar, R.id.tv_date).equals(now.get(Calendar.YEAR) + ". " + months[now.get(Calendar.MONTH)]));
        // Back on this month, today turns red once its measurement has finished and its diary is
        // saved.
        assertEquals(R.drawable.ic_heart_red, drawable(heart(days, today)));

        // a step whose request fails keeps the shown month, so the next step goes one month on from it
        TestSupport.offline(() -> {
            calendar.findViewById(R.id.iv_forward).performClick();
            // The closing spinner marks the end of the failed request.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        // A single step from the current month landing on the next month shows the failed step
        // changed nothing.
        calendar.findViewById(R.id.iv_forward).performClick();
        TestSupport.waitFor(() -> text(calendar, R.id.tv_date).equals(next.get(Calendar.YEAR) + ". " + months[next.get(Calendar.MONTH)]));
    }

    @Test
    public void settingsSwitchPushChooseDeviceAndDeleteData() throws Exception {
        MainActivity a = start();
        View settings = open(a, DrawerManager.DRAWER_SETTINGS, SettingsFragment.class).getView();
        Spinner devices = settings.findViewById(R.id.sp_device_type);
        // The device list comes from the server, and the adapter appears only once it has
        // answered.
        TestSupport.waitFor(() -> devices.getAdapter() != null);

        CheckBox push = settings.findViewById(R.id.cb_notifications);
        push.performClick();
        // Prefs records the registration only after the server agrees.
        TestSupport.waitFor(() -> Prefs.isNotificationEnabled(a));
        assertEquals(a.getString(R.string.registration_success), ShadowToast.getTextOfLatestToast());
        push.performClick();
        TestSupport.waitFor(() -> !Prefs.isNotificationEnabled(a));
        assertEquals(a.getString(R.string.unregistration_success), ShadowToast.getTextOfLatestToast());

        // the device row opens the spinner; the device chosen there is stored
        settings.findViewById(R.id.ll_device).performClick();
        ListPopupWindow popup = shadowOf(App.getInstance()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        // Position 1 is the second device, whose id is 2.
        popup.getListView().performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> Prefs.getDevice(a) != null && Prefs.getDevice(a).getId() == 2);

        // a registration the server refuses (an expired login) puts the box back
        Login expired = new Login();
        expired.setToken("expired");
        Prefs.saveLogin(a, expired);
        push.performClick();
        // After the refusal the box is unticked again.
        TestSupport.waitFor(() -> !push.isChecked());
        assertEquals(a.getString(R.string.registration_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.isNotificationEnabled(a));

        settings.findViewById(R.id.ll_delete_data).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming the delete logs the user out, and the app returns to SplashActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> a.isFinishing());
        // The stored login is gone.
        assertNull(Prefs.getLogin(a));
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
