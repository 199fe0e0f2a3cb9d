/*
 * Robolectric tests that drive MainActivity through a whole measurement against the server: the
 * home card, the health form, the deep-breathing, ANS, orthostatic and Stroop screens, then stop,
 * abort and result. Each test logs in and clears any measurement first. open() builds a fresh
 * activity into the shared activity field, and every view helper reads the fragment currently in
 * fl_container through it. toStep() moves a new measurement forward with direct Conn calls, so a
 * test can start on any screen. Timers are skipped ahead by writing their private fields by
 * reflection, and clicks are followed by idling the main looper so posted work runs before the
 * assertions.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.fragment.ANSFragment;
import hu.jalmetra.fiziomonitor.fragment.HealthcareDataFragment;
import hu.jalmetra.fiziomonitor.fragment.MainFragment;
import hu.jalmetra.fiziomonitor.fragment.MetronomeFragment;
import hu.jalmetra.fiziomonitor.fragment.OrthostaticFragment;
import hu.jalmetra.fiziomonitor.fragment.ResultFragment;
import hu.jalmetra.fiziomonitor.fragment.StartMeasureFragment;
import hu.jalmetra.fiziomonitor.fragment.StopMeasureFragment;
import hu.jalmetra.fiziomonitor.fragment.StroopFragment;
import hu.jalmetra.fiziomonitor.model.HealthCareDatas;
import hu.jalmetra.fiziomonitor.preferences.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** Jobs 8 (the measurement step by step), 9 (continue / abort), 12 (result) and the rules of the forms. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /**
     * Replaced by each open(); every view helper dereferences it, so a test must call open()
     * before using them.
     */
    private MainActivity activity;

    /** Logs in and aborts a measurement left in progress (the server keeps one per user). */
    @Before
    public void clean() throws Exception {
        // Must come first, because token() reads the login that this stores.
        TestSupport.login();
        // The result is ignored: with nothing to abort the call still succeeds, and a null answer
        // becomes an empty object in call().
        call(l -> Conn.abortMeasure(App.getInstance(), token(), l, false));
    }

    @After
    public void simulatedAnimations() {
        // The real-animation switch is static, so without this reset the first test's setting
        // would carry over into later tests.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void measurementStepByStepFromHomeCard() throws Exception {
        // the metronome's swing (105 s) must outlast its 100 s timer, as on a device, not be run to its end at once
        ShadowView.setUseRealViewAnimations(true);
        open();
        assertEquals(s(R.string.next_measure), cardText(R.id.tv_title));
        // On a card titled next_measure the right button starts a new measurement.
        cardClick(R.id.bt_right);
        await(HealthcareDataFragment.class);
        assertEquals(s(R.string.measure_started), ShadowToast.getTextOfLatestToast());
        // Saving with no fields filled shows empty_fields and keeps the form open.
        assertEquals(s(R.string.empty_fields), saveToast());
        type(R.id.et_weight, "80");
        type(R.id.et_height, "180");
        type(R.id.et_waist, "85");
        type(R.id.et_hip, "97");
        // 85 / 97 = 0.87628…, which is shown to three decimals as 0.876.
        assertEquals("0.876", text(R.id.tv_waist_hip));
        click(R.id.rb_smoke_no, R.id.rb_office, R.id.rb_energy_drink_no, R.id.rb_alcohol_no, R.id.rb_sport_no);
        // No toast means the save was accepted and the app moves on to the start screen.
        assertNull(saveToast());

        // start screen: the chosen device, its description, organic illness
        await(StartMeasureFragment.class);
        assertEquals("EKG mellkaspánt", text(R.id.tv_device));
        // The description loads after the screen appears, so poll until the WebView has data.
        TestSupport.waitFor(() -> shadowOf((WebView) view(R.id.wv)).getLastLoadData() != null);
        assertTrue(shadowOf((WebView) view(R.id.wv)).getLastLoadData().data.startsWith("<h3>EKG mellkaspánt</h3>"));
        click(R.id.rb_yes, R.id.bt_start);

        // deep breathing: 100 s (stepped), restart, stop, start again, save
        await(MetronomeFragment.class);
        // tapped twice before the server answers: one timer counts
        click(R.id.bt_start, R.id.bt_start);
        // Waits until every shown dialog, such as one open while the server answers, has closed.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        breathe();
        // 00:01:40 is the full 100 s; breathe() set 19 breaths and the final tick makes 20.
        assertEquals("00:01:40", text(R.id.tv_time));
        assertEquals(s(R.string.num_of_breath, 20), text(R.id.tv_num_of_breath));
        // Restart zeroes the clock but keeps it running, so it reaches 00:00:01 on its own.
        click(R.id.bt_restart);
        assertEquals("00:00:00", text(R.id.tv_time));
        TestSupport.waitFor(() -> text(R.id.tv_time).equals("00:00:01"));
        click(R.id.bt_stop);
        assertEquals(View.VISIBLE, view(R.id.bt_start).getVisibility());
        assertEquals(s(R.string.num_of_breath, 0), text(R.id.tv_num_of_breath));
        // Sleeping past one tick and then idling shows that stop really stopped the timer: the
        // clock stays at zero.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:00", text(R.id.tv_time));
        click(R.id.bt_start);
        breathe();
        header(R.id.iv_save);

        // ANS questionnaire: every question needs an answer
        await(ANSFragment.class);
        TestSupport.waitFor(() -> view(R.id.bt_start).hasOnClickListeners());
        click(R.id.bt_start);
        assertEquals(s(R.string.empty_fields), saveToast());
        // Collects every view whose resource name ends in _rarely, one per question, 24 in all.
        List<View> answers = byName(view(R.id.ll_test), "_rarely", new ArrayList<>());
        assertEquals(24, answers.size());
        // Answers all but the first question, so the save that follows must still be refused.
        for (View answer : answers.subList(1, 24)) {
            answer.performClick();
        }
        assertEquals(s(R.string.empty_fields), saveToast());
        answers.get(0).performClick();
        assertNull(saveToast());

        // orthostatic test: stand up at 8 minutes, end at 10 (stepped)
        await(OrthostaticFragment.class);
        // The start button goes invisible once the timer runs; only then is mSec written.
        click(R.id.bt_start);
        TestSupport.waitFor(() -> view(R.id.bt_start).getVisibility() == View.INVISIBLE);
        set(top(), "mSec", 479);
        TestSupport.waitFor(() -> s(R.string.stay_stand).equals(text(R.id.tv_message)));
        set(top(), "mSec", 599);
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv_save).getVisibility() == View.VISIBLE);
        assertEquals("00:10:00", text(R.id.tv_time));
        assertEquals(View.VISIBLE, view(R.id.bt_restart).getVisibility());
        header(R.id.iv_save);

        // Stroop test, its last three rounds: a tap scores when it names the ink, not the word
        await(StroopFragment.class);
        TestSupport.waitFor(() -> view(R.id.rl_start_test).hasOnClickListeners());
        set(top(), "counter", 97);
        click(R.id.rl_start_test);
        round(R.string.black, R.id.tv_green);   // green ink: scores
        round(R.string.green, R.id.tv_green);   // black ink: the word does not score
        round(R.string.yellow, R.id.tv_red);    // red ink: scores
        TestSupport.waitFor(() -> view(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.correct_answers, 2), text(R.id.tv_correct_ansvers));
        header(R.id.iv_save);

        // stop, then home: the measurement waits for its diary at step 50
        await(StopMeasureFragment.class);
        // Stopping brings back the home screen, and the card shows the measurement as still
        // ongoing.
        click(R.id.bt_stop_measure);
        await(MainFragment.class);
        assertTrue(activity.backEnabled);
        TestSupport.waitFor(() -> s(R.string.ongoing_measure).equals(cardText(R.id.tv_title)));
        // The server reports step 50 in aktiv and gives the id used to fetch the stored result.
        JSONObject state = call(l -> Conn.stateButton(App.getInstance(), token(), l, false));
        assertEquals(50, state.getInt("aktiv"));
        int id = state.getInt("aktiv_allapotmeres_id");
        JSONObject model = call(l -> Conn.getMeasureResult(App.getInstance(), token(), id, l, false)).getJSONObject("model");
        assertEquals(1, model.getInt("van_szervi_betegseg"));
        assertEquals(1, model.getInt("meroeszkoz_id"));
    }

    @Test
    public void healthFormRequiresFollowUpsAndSendsTheAnswers() throws Exception {
        // Every test after the first skips the home-card title check and goes straight to the
        // form.
        open();
        cardClick(R.id.bt_right);
        await(HealthcareDataFragment.class);
        type(R.id.et_weight, "80");
        type(R.id.et_height, "180");
        type(R.id.et_waist, "80");
        type(R.id.et_hip, "0");
        // Hip 0 leaves the ratio empty instead of dividing by zero.
        assertEquals("", text(R.id.tv_waist_hip));
        type(R.id.et_hip, "100");
        // 80 / 100 shows as 0.8, without trailing zeros.
        assertEquals("0.8", text(R.id.tv_waist_hip));
        click(R.id.rb_labour, R.id.rb_alcohol_regularly, R.id.rb_alcohol_high, R.id.rb_sport_yes, R.id.rb_energy_drink_no);
        type(R.id.et_sport_how_long, "3");
        type(R.id.et_sport_how_many_times, "2");
        type(R.id.et_sport_minutes, "45");
        // each missing follow-up keeps the form; the last answer lets it go
        click(R.id.cb_metabolic_syndrome, R.id.cb_stroke, R.id.rb_smoke_yes, R.id.rb_energy_drink_yes);
        assertEquals(s(R.string.empty_fields), saveToast());
        click(R.id.rb_metabolic_mt_yes);
        assertEquals(s(R.string.empty_fields), saveToast());
        type(R.id.tv_stroke_when, "2019");
        assertEquals(s(R.string.empty_fields), saveToast());
        type(R.id.et_smoke_how_long, "5");
        assertEquals(s(R.string.empty_fields), saveToast());
        click(R.id.rb_smoke_chain);
        assertEquals(s(R.string.empty_fields), saveToast());
        click(R.id.cb_coffee);
        // a zero hip gives no ratio, and sport needs its three numbers
        type(R.id.et_hip, "0");
        assertEquals(s(R.string.empty_fields), saveToast());
        type(R.id.et_hip, "100");
        type(R.id.et_sport_minutes, "");
        assertEquals(s(R.string.empty_fields), saveToast());
        type(R.id.et_sport_minutes, "45");
        // the ratio shown with a decimal comma, as in Hungarian, is sent as a number
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("hu", "HU"));
        try {
            // Retyping the same value recomputes the ratio under the new locale, giving 0,8.
            type(R.id.et_hip, "100");
            assertEquals("0,8", text(R.id.tv_waist_hip));
            assertNull(saveToast());
        } finally {
            Locale.setDefault(locale);
        }
        await(StartMeasureFragment.class);

        // the server answers a new measurement with the health data last sent
        call(l -> Conn.abortMeasure(App.getInstance(), token(), l, false));
        JSONObject sent = call(l -> Conn.newMeasure(App.getInstance(), token(), 2024, 1, l, false)).getJSONObject("egszsegugyi_adatok");
        String[] expected = {"testsuly", "80", "csipokorfogat", "100", "metabolikus_szindroma", "1", "diabetesz_1", "",
                "stroke", "1", "stroke_mikor", "2019", "infarktus", "0", "infarktus_mikor", "", "dohanyzik", "1",
                "dohanyzik_hany_eve", "5", "dohanyzik_mennyit", "3", "munkavegzes", "2", "elenkito_ital", "1",
                "fogyaszt_kave", "1", "fogyaszt_tea", "0", "fogyaszt_alkoholt", "2", "alkohol_tartalom", "2",
                "sportol", "1", "sportol_miota", "3", "sportol_heti_alkalom", "2", "sportol_alkalom_perc", "45"};
        // expected alternates key and value; the key doubles as the assertion message.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], sent.getString(expected[i]));
        }
    }

    @Test
    public void ongoingMeasurementContinuesAtItsStepAndAborts() throws Exception {
        // steps and screens are parallel: index i pairs a server step with the screen it must
        // open.
        int[] steps = {10, 20, 30, 34, 36, 38, 40};
        Class<?>[] screens = {HealthcareDataFragment.class, StartMeasureFragment.class, MetronomeFragment.class,
                ANSFragment.class, OrthostaticFragment.class, StroopFragment.class, StopMeasureFragment.class};
        // a test's timer left running after its screen has gone would fail on its next tick
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Timer ticks that fail on another thread would otherwise go unseen; each one is collected
        // here and checked after the loop.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (int i = 0; i < steps.length; i++) {
                // Each round starts clean, so toStep builds a fresh measurement at steps[i].
                call(l -> Conn.abortMeasure(App.getInstance(), token(), l, false));
                toStep(steps[i]);
                open();
                assertEquals(s(R.string.ongoing_measure), cardText(R.id.tv_title));
                cardClick(R.id.bt_right);
                await(screens[i]);
                // the header acts once the screen has set its listener (Stroop's waits for the server)
                String screen = screens[i].getName();
                // Matching by name prefix also accepts inner or anonymous classes of the fragment,
                // whose names start with the outer class name.
                TestSupport.waitFor(() -> activity.getHeaderListener() != null && activity.getHeaderListener().getClass().getName().startsWith(screen));
                // Step 40 is not aborted, so a measurement is still ongoing for the home-card stop
                // check after the loop.
                if (steps[i] < 40) {
                    // the deep breathing, orthostatic and Stroop tests under way, then the header's abort
                    if (steps[i] == 30 || steps[i] == 36) {
                        click(R.id.bt_start);
                        TestSupport.waitFor(() -> view(R.id.bt_start).getVisibility() == View.INVISIBLE);
                    } else if (steps[i] == 38) {
                        click(R.id.rl_start_test);
                    }
                    header(R.id.iv_abort);
                    await(MainFragment.class);
                    TestSupport.waitFor(() -> s(R.string.next_measure).equals(cardText(R.id.tv_title)));
                }
            }
            // Gives any timer left running by an aborted screen time to tick, so a crash reaches
            // the handler before it is restored.
            Thread.sleep(2100);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list shows that no thread threw while the handler was installed.
        assertEquals(new ArrayList<>(), crashes);
        // the home card's stop button
        open();
        assertEquals(s(R.string.stop_measure), cardText(R.id.bt_left));
        // The left button deletes the ongoing measurement, and the server then offers a new one
        // again.
        cardClick(R.id.bt_left);
        TestSupport.waitFor(() -> s(R.string.next_measure).equals(cardText(R.id.tv_title)));
        assertEquals(s(R.string.measure_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, call(l -> Conn.stateButton(App.getInstance(), token(), l, false)).getInt("ujmeres_button"));
    }

    @Test
    public void resultOfMeasurementAtStep50() throws Exception {
        // The finished measurement's card leads to the result screen rather than to a test.
        toStep(50);
        open();
        cardClick(R.id.bt_right);
        await(ResultFragment.class);
        TestSupport.waitFor(() -> "EKG mellkaspánt".equals(text(R.id.tv_device)));
        assertEquals(s(R.string.yes), text(R.id.tv_organic_illness));
        assertEquals(s(R.string.in_progress), text(R.id.tv_type));
        // Only the format of the start and end times is checked, since their values depend on when
        // the test runs.
        assertTrue(text(R.id.tv_start_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(R.id.tv_end_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    // ---- helpers ----

    /** Opens the home screen as the app does and waits for its state card (and the diary of an ongoing measurement). */
    private void open() throws Exception {
        // setup() runs the activity through create, start and resume, as a real launch does.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card counts as loaded when it invites a new measurement, or once an ongoing
        // measurement's diary has been stored.
        TestSupport.waitFor(() -> Prefs.getDevice(activity) != null && cardText(R.id.tv_title) != null
                && (cardText(R.id.tv_title).equals(s(R.string.next_measure)) || Prefs.getCurrentDiary(activity) != null));
    }

    /** Takes a new measurement to the given step through the app's own calls (device 1, organic illness yes). */
    private void toStep(int step) throws Exception {
        Context c = App.getInstance();
        // The url from the new measurement addresses every later call for it.
        String t = token(), url = call(l -> Conn.newMeasure(c, t, 2024, 1, l, false)).getString("url");
        String[] keys = {"melylegzes_teszt_id", "ans_teszt_id", "ortosztatikus_teszt_id", "stroop_teszt_id"};
        if (step > 10) call(l -> Conn.saveHealthCareDatas(c, url, t, new HealthCareDatas(), l, false));
        if (step > 20) call(l -> Conn.confirmStartMeasure(c, url, t, 1, 1, l, false));
        // The count of finished tests: 4 for step 50, otherwise the step's position in the list;
        // for example 36 gives 2 (deep breathing and ANS), and 10 or 20 give -1, so none run.
        for (int i = 0; i < (step == 50 ? 4 : List.of(30, 34, 36, 38, 40).indexOf(step)); i++) {
            // Each start answers with the next test's id under keys[i], and that id is what is
            // stopped.
            int id = call(l -> Conn.deepBreathTest(c, url, t, l, false)).getInt(keys[i]);
            call(l -> Conn.stopDeepBreathTest(c, url, t, id, 1, l, false));
        }
        // Only step 50 closes the measurement itself.
        if (step == 50) call(l -> Conn.stopMeasure(c, url, t, l, false));
    }

    private static JSONObject call(Consumer<Conn.ResponseListener<String>> request) throws Exception {
        String answer = TestSupport.call(request);
        // A null answer becomes an empty object, so reading a missing key throws JSONException
        // rather than NullPointerException.
        return new JSONObject(answer == null ? "{}" : answer);
    }

    private static String token() {
        return Prefs.getLogin(App.getInstance()).getToken();
    }

    /** Lets the deep breathing run its last second: 99 s and 19 breaths stepped, the timer's own tick ends it. */
    private void breathe() throws Exception {
        // Waits until the timer is running before moving its fields forward.
        TestSupport.waitFor(() -> view(R.id.bt_stop).getVisibility() == View.VISIBLE);
        set(top(), "mSec", 99);
        set(top(), "breath", 19);
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv_save).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.bt_restart).getVisibility());
    }

    private void round(int word, int tap) throws Exception {
        // Taps only once the expected word is shown, so each tap belongs to its round.
        TestSupport.waitFor(() -> s(word).equals(text(R.id.tv_color)));
        click(tap);
    }

    private static void set(Object o, String field, int value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    private List<View> byName(View v, String suffix, List<View> found) {
        // Views without an id are skipped because they have no resource name to look up, but their
        // children are still searched.
        if (v.getId() != View.NO_ID && activity.getResources().getResourceEntryName(v.getId()).endsWith(suffix)) found.add(v);
        // Depth-first walk; the instanceof test ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            byName(((ViewGroup) v).getChildAt(i), suffix, found);
        }
        return found;
    }

    private <T> T await(Class<T> type) throws Exception {
        // Also waits for the fragment's view, since view() reads from it.
        TestSupport.waitFor(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private View view(int id) {
        // Throws if the top fragment has no view yet; await() prevents this.
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        // Works for buttons and edit fields too, since both are TextViews.
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * No looper idle here; the ratio assertions made right after typing show the form updates at
     * once.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int... ids) {
        for (int id : ids) {
            // All the clicks land before the looper runs any posted work, which the double tap on
            // bt_start relies on.
            view(id).performClick();
        }
        // Runs what the clicks posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void header(int id) {
        // Header views belong to the activity, not to the fragment, so they are looked up there.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the header's save and returns the toast it showed, or null. */
    private String saveToast() {
        // Clears earlier toasts so that a null result means this save showed none.
        ShadowToast.reset();
        header(R.id.iv_save);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The measurement state card: the first card with a title (a stored diary's row, without one, may come first). */
    private View card() {
        Fragment f = top();
        // Off the home screen, or before its view exists, there is no card, which keeps open()'s
        // wait polling.
        ViewGroup c = f instanceof MainFragment && f.getView() != null ? (ViewGroup) f.getView().findViewById(R.id.ll_container) : null;
        for (int i = 0; c != null && i < c.getChildCount(); i++) {
            if (c.getChildAt(i).findViewById(R.id.tv_title).getVisibility() == View.VISIBLE) return c.getChildAt(i);
        }
        return null;
    }

    private String cardText(int id) {
        // Null when no card is shown yet.
        return card() == null ? null : ((TextView) card().findViewById(id)).getText().toString();
    }

    private void cardClick(int id) {
        // Expects a card to be shown; open() ensures one.
        card().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String s(int id, Object... args) {
        // The arguments fill the string's format placeholders, as in num_of_breath with 20.
        return activity.getString(id, args);
    }
}
