/*
 * Runs a timed orthostatic test. Start asks the server to begin a test, and when the reply parses,
 * a one-second timer counts up, shows a stand-up message at 8 minutes and ends the run at 10
 * minutes. The header's save action sends the result and moves on to the Stroop test screen, while
 * abort cancels the whole measure. The timer thread and the UI-thread posts share mSec. The
 * reply's id and url are kept in the fragment arguments for later calls.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.MeasureResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OrthostaticFragment extends Fragment {

    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.bt_restart)
    Button btRestart;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    /**
     * Seconds since the current run began, reset to 0 on each successful start.
     */
    private int mSec;
    /**
     * Null until the first successful start, which is why onDestroyView() checks it.
     */
    private Timer timer;
    /**
     * 480 seconds, the tick at which standUp() shows its message.
     */
    private final int MINUTES_8 = 60 * 8;
    /**
     * 600 seconds, the tick at which the run ends.
     */
    private final int MINUTES_10 = 60 * 10;


    public OrthostaticFragment() {
    }

    /**
     * start() overwrites "url" with the endpoint from the server's reply. "measureId" is passed on
     * unchanged to the Stroop test.
     */
    public static OrthostaticFragment newInstance(String url, int measureId) {
        OrthostaticFragment fragment = new OrthostaticFragment();
        Bundle extra = new Bundle();
        extra.putString("url", url);
        extra.putInt("measureId", measureId);
        fragment.setArguments(extra);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_orthostatic, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init(){
        ((MainActivity) getActivity()).setSaveButtonVisibility(false);
        ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
            @Override
            public void onAbort() {
                abort();
            }

            @Override
            public void onSave() {
                goOn();
            }
        });
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        // Restart is only shown after a run ends. It starts a new test against the url stored by
        // the previous start.
        btRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    /**
     * The counter, the hidden buttons and the timer are set up only after the reply parses into a
     * measure. If it does not, the screen stays as it was.
     */
    private void start(){
        final String url = getArguments().getString("url");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.orthostaticTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        DeepBreathMeasure orthostaticMeasure = JsonUtil.parseOrthostaticMeasure(body);
                        if (orthostaticMeasure != null) {
                            getArguments().putInt("orthostaticId", orthostaticMeasure.getId());
                            // Replaces the url so that goOn() and any restart use the endpoint
                            // from the reply.
                            getArguments().putString("url", orthostaticMeasure.getUrl());
                            mSec = 0;
                            btStart.setVisibility(View.INVISIBLE);
                            btRestart.setVisibility(View.INVISIBLE);
                            ((MainActivity) getActivity()).setSaveButtonVisibility(false);
                            // A fresh Timer is needed each run because end() cancels the previous
                            // one.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the timer thread, so text changes are posted to
                                    // the UI thread.
                                    mSec++;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setText();
                                        }
                                    });
                                    // Each check fires once: the message appears at tick 480, and
                                    // at tick 600 end() cancels the timer.
                                    if (mSec == MINUTES_8) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                standUp();
                                            }
                                        });
                                    }
                                    if (mSec == MINUTES_10) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                end();
                                            }
                                        });
                                    }
                                }
                            }, 1000, 1000);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getContext(), getString(R.string.empty_fields), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);


    }

    /**
     * Sends stop with flag 1 for the stored orthostaticId. It moves to the Stroop test only when
     * the reply's save field is 1, passing the reply's url and the original measureId.
     */
    private void goOn(){
        final String url = getArguments().getString("url");
        final int measureId = getArguments().getInt("measureId");
        final int id = getArguments().getInt("orthostaticId");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopOrthostaticTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), id, 1, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        MeasureResponse measure = JsonUtil.parseMeasureResponse(body);
                        if ((measure != null) && (measure.getSave() == 1)) {
                            ((MainActivity) getActivity()).setStroopTestFragment(measure.getUrl(), measureId);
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
     * Only a reply parsed as success clears the stored diary and returns to the first page. A
     * network error shows a toast.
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

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Shows Restart and the save button, stops the timer and clears the stand-up message.
     */
    private void end(){
        btRestart.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).setSaveButtonVisibility(true);
        timer.cancel();
        tvMessage.setText("");
    }

    private void standUp(){
        tvMessage.setText(getString(R.string.stay_stand));
    }

    /**
     * For example, tick 600 gives 10 minutes and 0 seconds, shown as 00:10:00.
     */
    private void setText(){
        int min = mSec / 60;
        int sec = mSec % 60;
        tvTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec));
    }
}
