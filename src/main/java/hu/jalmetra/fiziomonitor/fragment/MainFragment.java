/*
 * Builds a column of cards for one screen type, taken from the fragment arguments, and rebuilds it
 * from server replies on each update() call. For type 111 it chains three requests in a fixed
 * order: measurement state, then advice panels for 111, then news. The state card therefore lands
 * first and the other cards append below it. Any other type loads only its own advice panels. Card
 * buttons answer advice, start, continue or abort a measurement, or edit and save the activity
 * diary, and most successful replies call update() again to redraw. The activity diary is kept in
 * Prefs as a list of hourly slots; it drives the alarms, the diary card and the activity's monitor
 * button.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.DiaryActivity;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.alarm.Alarmer;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.model.DiaryResponse;
import hu.jalmetra.fiziomonitor.model.NewMeasureResponse;
import hu.jalmetra.fiziomonitor.model.News;
import hu.jalmetra.fiziomonitor.model.StateButtonResponse;
import hu.jalmetra.fiziomonitor.model.StateResponse;
import hu.jalmetra.fiziomonitor.model.TherapicAdvice;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.DateUtil;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a MainActivity, because update() and every launch helper cast getActivity() to
 * it.
 */
public class MainFragment extends Fragment {

    /**
     * Column that holds every card. On type 111 addMeasureStateRow clears it; on other types the
     * advice callback clears it. Every other builder only appends to it.
     */
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Set in init() before update() runs. The row builders use it to inflate each card without a
     * parent, and then attach the card with addView.
     */
    private LayoutInflater inflater;

    /**
     * The type is the only argument. update() reads it back under the key "type" and treats 111 as
     * the measurement-state screen.
     */
    public static MainFragment newInstance(int type) {
        MainFragment fragment = new MainFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must happen before init(), because the update() callbacks write into
        // llContainer.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        update();
    }

    /**
     * Runs on creation and again after each successful action reply. The monitor button shows only
     * while no diary is stored, and the save button is always hidden here.
     */
    public void update() {
        ((MainActivity) getActivity()).setMonitorButtonVisibility(Prefs.getCurrentDiary(getContext()) == null);
        ((MainActivity) getActivity()).setSaveButtonVisibility(false);
        int type = getArguments().getInt("type");
        // The token is read once and captured by the nested callbacks, so all chained requests use
        // the same session.
        final String session = Prefs.getLogin(getContext()).getToken();
        if (type == 111) {
            Conn.stateButton(getContext(), session, new Conn.ResponseListener<String>() {
                @Override
                public void onReady(String response) {

                    // addMeasureStateRow clears the container before adding the state card. The
                    // advice and news cards appended by later callbacks therefore stay below it.
                    StateButtonResponse stateButtonResponse = JsonUtil.parseStateButtonResponse(response);
                    addMeasureStateRow(stateButtonResponse);
                    // Advice is requested only after the state reply arrives, and news only after
                    // the advice reply. An error at any step ends the chain, and only a failure of
                    // the first step shows a toast.
                    Conn.getAdvicePanels(getContext(), session, 111, new Conn.ResponseListener<String>() {
                        @Override
                        public void onReady(String response) {
                            List<TherapicAdvice> therapicAdvices = JsonUtil.parseTherapicAdvices(response);
                            for (TherapicAdvice advice : therapicAdvices) {
                                addAdviceRow(advice);
                            }
                            Conn.getNews(getContext(), session, new Conn.ResponseListener<String>() {
                                @Override
                                public void onReady(String response) {
                                    List<News> newsList = JsonUtil.parseNewsList(response);
                                    for (News news : newsList) {
                                        addNewsRow(news);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            }, false);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }, true);
                }

                @Override
                public void onError(Exception e) {
                    // Nothing is cleared on this path, so the cards from the previous load stay on
                    // screen.
                    Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                }
            }, true);
        } else {
            // This path clears llContainer itself, as addMeasureStateRow does on the 111 screen.
            Conn.getAdvicePanels(getContext(), session, type, new Conn.ResponseListener<String>() {
                @Override
                public void onReady(String response) {
                    llContainer.removeAllViews();
                    List<TherapicAdvice> therapicAdvices = JsonUtil.parseTherapicAdvices(response);
                    for (TherapicAdvice advice : therapicAdvices) {
                        addAdviceRow(advice);
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            }, true);
        }

    }

    /**
     * Null advice adds nothing. The card's yes and no buttons send answer code 1 or 0 through
     * yes() and no().
     */
    private void addAdviceRow(final TherapicAdvice advice) {
        if (advice != null) {
            LinearLayout card = (LinearLayout) inflater.inflate(R.layout.card_advice, null);
            Button btYes = (Button) card.findViewById(R.id.bt_yes);
            Button btNo = (Button) card.findViewById(R.id.bt_no);
            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no(advice);
                }
            });
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yes(advice);
                }
            });
            ((TextView) card.findViewById(R.id.tv_title)).setText(advice.getLabel());
            ((TextView) card.findViewById(R.id.tv_message)).setText(advice.getAdvice());
            ((TextView) card.findViewById(R.id.tv_question)).setText(advice.getQuestion());
            // A missing question, either null or the literal text "null" compared ignoring case,
            // hides the second heading, the question text and both answer buttons.
            if (advice.getQuestion() == null || advice.getQuestion().equalsIgnoreCase("null")) {
                card.findViewById(R.id.tv_title2).setVisibility(View.GONE);
                card.findViewById(R.id.tv_question).setVisibility(View.GONE);
                btYes.setVisibility(View.GONE);
                btNo.setVisibility(View.GONE);
            }

            // If the earlier answer matches the localized yes or no string, ignoring case, the
            // card shows an accepted or not-accepted label and hides the buttons. For example, an
            // answer equal to the yes string in upper case still shows the accepted label. Any
            // other answer leaves the buttons as set above.
            if (advice.getAnswer().equalsIgnoreCase(getString(R.string.yes)) || advice.getAnswer().equalsIgnoreCase(getString(R.string.no))) {
                card.findViewById(R.id.tv_last_answer).setVisibility(View.VISIBLE);
                ((TextView) card.findViewById(R.id.tv_last_answer)).setText(advice.getAnswer().equalsIgnoreCase(getString(R.string.yes)) ? getString(R.string.accepted) : getString(R.string.not_accepted));
                btYes.setVisibility(View.GONE);
                btNo.setVisibility(View.GONE);
            }

            llContainer.addView(card);
        }
    }

    /**
     * News reuses the generic card layout with both buttons hidden, so a news card is read-only.
     */
    private void addNewsRow(News news) {
        if (news != null) {
            LinearLayout card = (LinearLayout) inflater.inflate(R.layout.card, null);
            card.findViewById(R.id.bt_left).setVisibility(View.GONE);
            card.findViewById(R.id.bt_right).setVisibility(View.GONE);
            ((TextView) card.findViewById(R.id.tv_title)).setText(news.getTitle());
            ((TextView) card.findViewById(R.id.tv_message)).setText(news.getContent());
            llContainer.addView(card);
        }
    }


    private void addMeasureStateRow(final StateButtonResponse stateButtonResponse) {
        // The container is cleared even when the response is null, so a reply that does not parse
        // leaves only the advice and news cards that follow.
        llContainer.removeAllViews();
        if (stateButtonResponse != null) {
            LinearLayout card = (LinearLayout) inflater.inflate(R.layout.card, null);
            ((TextView) card.findViewById(R.id.tv_title)).setText(getString(stateButtonResponse.getNewMeasureButton() == 0 ? R.string.ongoing_measure : R.string.next_measure));
            TextView tvMessage = (TextView) card.findViewById(R.id.tv_message);
            final Button btLeft = (Button) card.findViewById(R.id.bt_left);
            Button btRight = (Button) card.findViewById(R.id.bt_right);
            btLeft.setText(getString(R.string.stop_measure));

            if (stateButtonResponse.getNewMeasureButton() == 0) {
                // Makes sure a diary exists for this measurement id. This may add the diary card
                // at once or later from a network reply.
                createDiaryIfRequired(stateButtonResponse.getId());
                tvMessage.setText(getString(R.string.continue_measure));
                btLeft.setVisibility(View.VISIBLE);
                btLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abortMeasure(stateButtonResponse);
                    }
                });
                btRight.setText(getString(R.string.continue_));
                btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueMeasure(stateButtonResponse);
                    }
                });
            } else {
                // The message string is formatted with the argument 65. The left button is made
                // invisible rather than gone, so it still takes up its space in the card.
                tvMessage.setText(getString(R.string.no_measure_since, 65));
                btLeft.setVisibility(View.INVISIBLE);
                btRight.setText(getString(R.string.launch));
                btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMeasure(stateButtonResponse);
                    }
                });

                // A diary still stored while no measurement is running is checked by calling
                // startDiary for this id. A null reply or any status other than "200" drops the
                // stored diary, and the next update() then shows the monitor button.
                if (Prefs.getCurrentDiary(getContext()) != null) {
                    Conn.startDiary(getContext(), Prefs.getLogin(getContext()).getToken(), stateButtonResponse.getId(), new Conn.ResponseListener<String>() {
                        @Override
                        public void onReady(String response) {
                            DiaryResponse diaryResponse = JsonUtil.parseStartDiary(response);
                            if (diaryResponse == null || !diaryResponse.getStatus().equals("200")) {
                                Prefs.setCurrentDiary(getContext(), null);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }, false);
                }
            }

            // If a diary was already stored, createDiaryIfRequired has already added the diary
            // card, so the state card lands below it. If the diary is created over the network,
            // the diary card arrives later and lands below the state card.
            llContainer.addView(card);
        }
    }

    /**
     * The title is hidden and the left button made invisible. The right button opens the diary
     * editor while any slot is incomplete, and changes to save once every slot is completed.
     */
    private void addActivityDiaryRow(final int measureId) {
        LinearLayout card = (LinearLayout) inflater.inflate(R.layout.card, null);
        card.findViewById(R.id.tv_title).setVisibility(View.GONE);
        TextView tvMessage = (TextView) card.findViewById(R.id.tv_message);
        Button btLeft = (Button) card.findViewById(R.id.bt_left);
        Button btRight = (Button) card.findViewById(R.id.bt_right);

        tvMessage.setText(getString(R.string.activity_diary));

        // This is also false when no diary is stored, so in that case the edit button is shown.
        if (!isDiaryCompleted()) {
            btRight.setText(getString(R.string.edit));
            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editActivityDiary();
                }
            });
        } else {
            btRight.setText(getString(R.string.save));
            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDiary(measureId);
                }
            });
        }

        btLeft.setVisibility(View.INVISIBLE);
        llContainer.addView(card);
    }

    /**
     * Does network work only when nothing is stored. On status "200" it builds and stores the
     * slots, schedules one alarm per slot and adds the diary card. Any other reply or an error
     * adds no card.
     */
    private void createDiaryIfRequired(final int id) {
        if (Prefs.getCurrentDiary(getContext()) == null) {
            NetworkUtil.run(getContext(), new Runnable() {
                @Override
                public void run() {
                    Conn.startDiary(getContext(), Prefs.getLogin(getContext()).getToken(), id, new Conn.ResponseListener<String>() {
                        @Override
                        public void onReady(String response) {
                            DiaryResponse diaryResponse = JsonUtil.parseStartDiary(response);
                            if (diaryResponse != null && diaryResponse.getStatus().equals("200")) {
                                List<Long> alarms = new ArrayList<>();
                                // createDiary stores the slot list in Prefs before it returns, so
                                // the diary is saved before its alarms are scheduled.
                                for (DiaryMeasure measure : createDiary(diaryResponse)) {
                                    alarms.add(measure.getAlarm());
                                }
                                Alarmer.getInstance(getContext()).addAlarms(alarms);
                                addActivityDiaryRow(id);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }, false);
                }
            }, null, null);
        } else {
            addActivityDiaryRow(id);
        }
    }

    private void editActivityDiary() {
        // Started from the activity, so the result is delivered to the activity, not to this
        // fragment.
        getActivity().startActivityForResult(new Intent(getContext(), DiaryActivity.class), MainActivity.REQUEST_DIARY_UPDATE);
    }

    /**
     * Returns true only when a stored list exists and no slot reports itself incomplete. An empty
     * stored list therefore counts as completed.
     */
    private boolean isDiaryCompleted() {
        List<DiaryMeasure> measures = Prefs.getCurrentDiary(getContext());
        if (measures != null) {
            for (DiaryMeasure m : measures) {
                if (!m.isCompleted()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Posts the stored slots under this measurement id. Only a parsed status of "200" triggers a
     * redraw; other replies and errors are silent, and the stored diary is left in place.
     */
    private void sendDiary(final int measureId) {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.saveDiary(getContext(), Prefs.getLogin(getContext()).getToken(), measureId, Prefs.getCurrentDiary(getContext()), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        DiaryResponse diaryResponse = JsonUtil.parseSaveDiary(response);
                        if (diaryResponse != null) {
                            if (diaryResponse.getStatus().equals("200")) {
                                update();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Sends answer code 0 for this advice. A positive parse shows "OK" and redraws, while a
     * negative parse or an error shows "FAIL".
     */
    private void no(final TherapicAdvice advice) {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.responseAdvice(getContext(), Prefs.getLogin(getContext()).getToken(), advice.getMeasureId(), advice.getAdviceId(), 0, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        if (JsonUtil.parseResponseAdvice(response)) {
                            Toast.makeText(getContext(), "OK", Toast.LENGTH_LONG).show();
                            update();
                        } else {
                            Toast.makeText(getContext(), "FAIL", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), "FAIL", Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Same flow as no(), but it sends answer code 1.
     */
    private void yes(final TherapicAdvice advice) {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.responseAdvice(getContext(), Prefs.getLogin(getContext()).getToken(), advice.getMeasureId(), advice.getAdviceId(), 1, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        if (JsonUtil.parseResponseAdvice(response)) {
                            Toast.makeText(getContext(), "OK", Toast.LENGTH_LONG).show();
                            update();
                        } else {
                            Toast.makeText(getContext(), "FAIL", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), "FAIL", Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);

    }

    /**
     * The request carries the current year and month, and nothing from the passed response.
     */
    private void startMeasure(final StateButtonResponse stateButtonResponse) {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so March yields 2 and is sent as 3.
                int month = c.get(Calendar.MONTH) + 1;
                Conn.newMeasure(getContext(), Prefs.getLogin(getContext()).getToken(), year, month, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        NewMeasureResponse newMeasureResponse = JsonUtil.parseNewMeasure(response);
                        // TextUtils.isEmpty also covers a null url. With no url, nothing is shown
                        // and the screen is not redrawn.
                        if (!TextUtils.isEmpty(newMeasureResponse.getUrl())) {
                            Toast.makeText(getContext(), getString(R.string.measure_started), Toast.LENGTH_LONG).show();
                            // The screen is redrawn before the activity switches to the data
                            // fragment. For a url ending in "/57", the id passed on is 57.
                            update();
                            // the new measure's id is the last path segment of its url
                            ((MainActivity) getActivity()).setHealthCareDataFragment(newMeasureResponse.getUrl(), Integer.parseInt(newMeasureResponse.getUrl().substring(newMeasureResponse.getUrl().lastIndexOf("/") + 1)));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, "");


    }

    /**
     * Sends the user to the activity's fragment for the step that is currently active.
     * FILES_UPLOAD passes only the id, and an unmatched value does nothing.
     */
    private void continueMeasure(StateButtonResponse stateButtonResponse) {


        switch (stateButtonResponse.getActive()) {
            case StateResponse.Active.FILES_UPLOAD:
                launchMeasureResult(stateButtonResponse.getId());
                break;
            case StateResponse.Active.STOP_MEASURE:
                launchStopMeasure(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.STROOP:
                launchStroop(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.ORTHOSTATIC:
                launchOrthostatic(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.ANS:
                launchANS(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.DEEP_BREATH:
                launchDeepBreathTest(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.START_MEASURE:
                launchMeasure(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
            case StateResponse.Active.DETAILS:
                launchHealthCareDetails(stateButtonResponse.getUrl(), stateButtonResponse.getId());
                break;
        }
    }

    /**
     * This and the launch helpers below only forward the url and id to the MainActivity method for
     * their step.
     */
    private void launchHealthCareDetails(String url, int id) {
        ((MainActivity) getActivity()).setHealthCareDataFragment(url, id);
    }

    private void launchMeasure(String url, int id) {
        ((MainActivity) getActivity()).setStartMeasureFragment(url, id);
    }

    private void launchDeepBreathTest(String url, int id) {
        ((MainActivity) getActivity()).setMetronomeFragment(url, id);
    }

    private void launchANS(String url, int id) {
        ((MainActivity) getActivity()).setANSFragment(url, id);
    }

    private void launchOrthostatic(String url, int id) {
        ((MainActivity) getActivity()).setOrthostaticFragment(url, id);
    }

    private void launchStroop(String url, int id) {
        ((MainActivity) getActivity()).setStroopTestFragment(url, id);
    }

    private void launchStopMeasure(String url, int id) {
        ((MainActivity) getActivity()).setStopMeasureFragment(url, id);
    }

    private void launchMeasureResult(int measureId) {
        ((MainActivity) getActivity()).setMeasureResultFragment(measureId);
    }

    /**
     * Only an "isDelete" value of 1 clears the stored diary, shows the deleted toast and redraws.
     * Other values leave everything as it was, and a reply that is not valid JSON or lacks the key
     * is only printed.
     */
    private void abortMeasure(final StateButtonResponse stateButtonResponse) {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("isDelete") == 1) {
                                Prefs.setCurrentDiary(getContext(), null);
                                Toast.makeText(getContext(), getString(R.string.measure_deleted), Toast.LENGTH_LONG).show();
                                update();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, true);
            }
        }, null, null);

    }

    // Builds 24 consecutive one-hour diary slots from the start date, each alarming 5 minutes after its end.
    private List<DiaryMeasure> createDiary(DiaryResponse diaryResponse) {
        List<DiaryMeasure> measureList = new ArrayList<>();
        // The pattern uses the default locale and time zone. parse(String) reads from the start of
        // the text, so text after the minutes is ignored. Text that does not match throws
        // ParseException, which is printed and leaves time at 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        try {
            Date date = sdf.parse(diaryResponse.getStartDate());
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 24; i++) {
            // For a start at 08:00, slot 0 covers 08:00–09:00 and slot 23 covers 07:00–08:00 the
            // next day.
            long nextTime = time + DateUtil.HOUR;
            DiaryMeasure measure = new DiaryMeasure();
            // Positions run from 0 to 23, one per slot in order.
            measure.setAlarmPosition(i);
            measure.setStartDay(DateUtil.getDayText(time));
            measure.setStartHour(DateUtil.getHourText(time));
            measure.setEndDay(DateUtil.getDayText(nextTime));
            measure.setEndHour(DateUtil.getHourText(nextTime));
            measure.setAlarm(nextTime + 300000L);
            measureList.add(measure);
            // Each slot starts where the previous one ended, so time moves forward one hour per
            // pass.
            time = nextTime;
        }
        // Storing the list here replaces any previously stored diary.
        Prefs.setCurrentDiary(getContext(), measureList);
        return measureList;
    }

}
