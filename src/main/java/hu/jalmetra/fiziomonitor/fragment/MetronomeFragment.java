/*
 * Runs a paced deep-breathing exercise: a stick image swings back and forth while a one-second
 * timer counts elapsed seconds and breaths. Start asks the server to begin a test. Once the reply
 * parses into a measure, its id is stored in the fragment arguments and the swing and timer begin.
 * Stop, restart and the header's save action reset the screen through storno() around their server
 * calls, and abort cancels the whole measure. The timer thread and the UI-thread updates posted
 * through runOnUiThread share mSec and breath. On creation, if no diary is stored yet, it also
 * builds a 24-slot diary and schedules its alarms.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.alarm.Alarmer;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.model.DiaryResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.DateUtil;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MetronomeFragment extends Fragment {

    @BindView(R.id.iv_stick)
    ImageView ivStick;
    @BindView(R.id.iv_metronome)
    ImageView ivMetronome;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_num_of_breath)
    TextView tvNumOfBreath;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.bt_stop)
    Button btStop;
    @BindView(R.id.bt_restart)
    Button btRestart;

    /**
     * Replaced by a new instance each time the swing starts, because a cancelled Timer cannot take
     * new tasks. It is first created in init(), so storno() and onDestroyView() always have an
     * object to cancel.
     */
    private Timer timer;
    /**
     * Seconds since the swing started. The timer thread advances it and storno() resets it to 0.
     */
    private int mSec;
    /**
     * One breath is counted for every 5 seconds of mSec, and the run ends when this reaches 20.
     */
    private int breath;
    /**
     * Repeats after the first pass. With REVERSE mode this gives 21 half-swings of DURATION each.
     */
    private final int REPEAT_COUNT = 20;
    /**
     * Length in ms of one half-swing between -20 and 20 degrees, matching the 5-second breath step
     * that the timer counts.
     */
    private final int DURATION = 5000;


    public MetronomeFragment() {
    }

    /**
     * "url" is the test endpoint used by start, stop and save, and "measureId" is used to start
     * the diary. start() later adds "id" to the same bundle.
     */
    public static MetronomeFragment newInstance(String url, int measureId) {
        MetronomeFragment fragment = new MetronomeFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("measureId", measureId);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_metronome, container, false);
        ButterKnife.bind(this, v);
        // init() must run before storno() because it creates the timer that storno() cancels.
        init();
        // Puts the screen in its idle state: counters at zero, only Start shown and the stick
        // parked at its start angle.
        storno();
        return v;
    }

    /**
     * Casts the host to MainActivity so the header's abort and save actions reach this fragment.
     * The save button stays hidden until a run ends.
     */
    private void init(){
        ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
            @Override
            public void onAbort() {
                abort();
            }

            @Override
            public void onSave() {
                save();
            }
        });
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        btRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart clears the counters and the stick before asking the server for a new
                // test.
                storno();
                start();
            }
        });
        btStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        timer = new Timer();
        ((MainActivity) getActivity()).setSaveButtonVisibility(false);
        // The diary is keyed by the measureId argument, not by the test id stored later.
        createDiaryIfRequired(getArguments().getInt("measureId"));
    }

    /**
     * The hours field is always 00. For example, mSec 75 gives 1 minute and 15 seconds, shown as
     * 00:01:15.
     */
    private void setTexts(){
        int minutes = mSec / 60;
        int sec = mSec % 60;
        tvTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", sec));
        tvNumOfBreath.setText(getString(R.string.num_of_breath, breath));
    }

    /**
     * Sends the start request to the argument url with the login token. The animation begins only
     * when the reply parses into a measure, so an error or an unparsable reply leaves the screen
     * idle.
     */
    private void start(){
        final String url = getArguments().getString("url");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.deepBreathTest(getContext(), url, Prefs.getLogin(getContext()).getToken(),
                        new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String body) {
                                DeepBreathMeasure measure = JsonUtil.parseStartDeepBreathTest(body);
                                if (measure != null) {
                                    // Kept in the arguments bundle so stop() and save() can read
                                    // the test id later.
                                    getArguments().putInt("id", measure.getId());
                                    startAnimation();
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
     * Resets the screen at once, then tells the server to stop the test with flag 0, where save()
     * passes 1. When the reply arrives the screen is reset again.
     */
    private void stop(){
        final String url = getArguments().getString("url");
        final int id = getArguments().getInt("id");
        storno();
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopDeepBreathTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), id, 0, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        JsonUtil.parseStartDeepBreathTest(body);
                        storno();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Only when the reply parses as success is the stored diary cleared and the app sent back to
     * its first page. A network error shows a toast instead.
     */
    private void abort() {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        boolean ok = JsonUtil.parseAbortMeasure(body);
                        if (ok) {
                            Prefs.setCurrentDiary(getContext(), null);
                            ((MainActivity) getActivity()).toFirstPage();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Stops the local run, then sends stop with flag 1. It moves to the ANS screen only when the
     * reply parses and its save field is 1, using the url and id from the reply.
     */
    private void save(){
        final String url = getArguments().getString("url");
        final int id = getArguments().getInt("id");
        storno();
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopDeepBreathTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), id, 1, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        DeepBreathMeasure measure = JsonUtil.parseStartDeepBreathTest(body);
                        if ((measure != null) && (measure.getSave() == 1)) {
                            ((MainActivity) getActivity()).setANSFragment(measure.getUrl(), measure.getId());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);

    }

    private void startAnimation(){
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
        // is made.
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, so view changes are posted to the UI thread.
                mSec++;
                // Every fifth second counts one breath: ticks 5, 10, …, 100 give breaths 1 to 20.
                if (mSec % 5 == 0) {
                    breath++;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTexts();
                    }
                });

                // The 20th breath comes at tick 100. end() is posted to the UI thread and cancels
                // the timer there.
                if (breath == 20) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            end();
                        }
                    });
                }
            }
        }, 1000, 1000);
        // Pivot fractions of 1 and 1 put the pivot at the view's bottom-right corner, so the stick
        // swings between -20 and 20 degrees around that point.
        RotateAnimation rotate = new RotateAnimation(-20f, 20f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        rotate.setDuration(DURATION);
        rotate.setFillAfter(false);
        rotate.setRepeatCount(REPEAT_COUNT);
        // Each repeat runs back the other way: -20→20, then 20→-20, and so on, one 5-second
        // half-swing per breath.
        rotate.setRepeatMode(Animation.REVERSE);
        ivStick.setAnimation(rotate);
        rotate.start();
        btStart.setVisibility(View.INVISIBLE);
        btStop.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the timer and the swing, then shows Restart and the header save button so the finished
     * run can be saved.
     */
    private void end(){
        timer.cancel();
        ivStick.getAnimation().cancel();
        btRestart.setVisibility(View.VISIBLE);
        btStart.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).setSaveButtonVisibility(true);
    }

    /**
     * Used before a new start, on stop, on save and at creation. It cancels the timer, zeroes both
     * counters, redraws the texts and shows Start again.
     */
    private void storno(){
        timer.cancel();
        btStart.setVisibility(View.VISIBLE);
        btStop.setVisibility(View.GONE);
        btRestart.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).setSaveButtonVisibility(false);
        tvNumOfBreath.setText(getString(R.string.num_of_breath, 0));
        mSec = 0;
        breath = 0;
        setTexts();
        // A zero-length animation held by fillAfter parks the stick at -20 degrees, the angle
        // where the next swing begins.
        RotateAnimation rotate = new RotateAnimation(0f, -20f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        rotate.setDuration(0);
        rotate.setFillAfter(true);
        ivStick.setAnimation(rotate);
        rotate.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so they no longer call getActivity() or touch views after the view is
        // gone.
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * Sends the same stop call with flag 1 as save(). It opens the ANS screen with the argument
     * url and measureId only when the reply does not parse into a measure.
     */
    private void goOn(){
        final String url = getArguments().getString("url");
        final int id = getArguments().getInt("id");
        final int measureId = getArguments().getInt("measureId");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopDeepBreathTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), id, 1, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        DeepBreathMeasure measure = JsonUtil.parseStartDeepBreathTest(body);
                        if (measure == null) {
                            ((MainActivity) getActivity()).setANSFragment(url, measureId);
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
     * Acts only when Prefs hold no current diary. It asks the server to start one for the given id
     * and, if the reply parses, builds the slots and schedules their alarms; errors are ignored.
     */
    private void createDiaryIfRequired(final int id) {
        if (Prefs.getCurrentDiary(getContext()) == null) {
            NetworkUtil.run(getContext(), new Runnable() {
                @Override
                public void run() {
                    Conn.startDiary(getContext(), Prefs.getLogin(getContext()).getToken(), id, new Conn.ResponseListener<String>() {
                        @Override
                        public void onReady(String body) {
                            DiaryResponse diaryResponse = JsonUtil.parseStartDiary(body);
                            if (diaryResponse != null) {
                                List<DiaryMeasure> diary = createDiary(diaryResponse);
                                setAlarms(diary);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }, false);
                }
            }, null, null);
        }
    }

    /**
     * The start date is parsed as "yyyy-MM-dd HH:mm" in the default time zone. If parsing fails,
     * the stack trace is printed and the slots start from time 0.
     */
    private List<DiaryMeasure> createDiary(DiaryResponse diaryResponse) {
        List<DiaryMeasure> diaryMeasures = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTime = 0;
        try {
            Date startDate = format.parse(diaryResponse.getStartDate());
            startTime = startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 24 hourly slots, each alarm 5 minutes after the slot ends
        for (int i = 0; i < 24; i++) {
            // For a start S, slot 0 runs from S to S+HOUR and slot 23 ends at S+24·HOUR. Each end
            // becomes the next slot's start.
            long endTime = startTime + DateUtil.HOUR;
            DiaryMeasure diaryMeasure = new DiaryMeasure();
            diaryMeasure.setAlarmPosition(i);
            diaryMeasure.setStartDay(DateUtil.getDayText(startTime));
            diaryMeasure.setStartHour(DateUtil.getHourText(startTime));
            diaryMeasure.setEndDay(DateUtil.getDayText(endTime));
            diaryMeasure.setEndHour(DateUtil.getHourText(endTime));
            // 300000 ms is 5 minutes after the slot ends.
            diaryMeasure.setAlarm(endTime + 300000L);
            diaryMeasures.add(diaryMeasure);
            startTime = endTime;
        }
        // Storing the list is what makes later createDiaryIfRequired() calls skip. abort() clears
        // it again.
        Prefs.setCurrentDiary(getContext(), diaryMeasures);

        return diaryMeasures;
    }

    /**
     * Rebuilds each alarm time from the slot's end day and end hour text through DateUtil.getTime,
     * adding the same 5 minutes. The whole list is then handed to the Alarmer instance in one
     * call.
     */
    private void setAlarms(List<DiaryMeasure> measures) {
        List<Long> alarms = new ArrayList<>();
        for (DiaryMeasure measure : measures) {
            Long timeStamp = DateUtil.getTime(measure.getEndDay() + " " + measure.getEndHour()) + 300000L;
            alarms.add(timeStamp);
        }
        Alarmer.getInstance(getContext()).addAlarms(alarms);
    }

}
