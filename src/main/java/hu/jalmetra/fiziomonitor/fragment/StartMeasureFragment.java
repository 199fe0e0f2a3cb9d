/*
 * Runs the opening step of a measurement on the selected device. init registers abort and save
 * callbacks with MainActivity's header, shows the saved device and requests the start data from
 * the given url. Once that data arrives it shows the date, the time and an HTML description, and
 * only then gives the start button its click handler. Pressing start with a yes or no answer
 * chosen sends a confirmation, and a parsed reply moves MainActivity to the metronome step with
 * the reply's url and the stored measure id. Aborting from the header sends an abort request and,
 * on success, clears the current diary and returns to the first page.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.model.MeasureResponse;
import hu.jalmetra.fiziomonitor.model.StartMeasureResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

/**
 * First start measure fragment controller.
 */
public class StartMeasureFragment extends Fragment {

    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.bt_start)
    Button btStart;

    /**
     * measureId is stored under the "measureId" key, and startDeepBreathTest reads it back from
     * there. The url is passed to both start requests.
     */
    public static StartMeasureFragment newInstance(String url, int measureId) {
        StartMeasureFragment startMeasureFragment = new StartMeasureFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("measureId", measureId);
        bundle.putString("url", url);
        startMeasureFragment.setArguments(bundle);

        return startMeasureFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_measure, container, false);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    //Initialise UI elements, get current data and description from server
    private void init() {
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

        //Get last selected measuring device
        MeasureDevice device = Prefs.getDevice(getContext());
        // Prefs.getDevice must return a saved device, because with none getName throws before any
        // request is made. The host must also be a MainActivity, since init's first call casts to
        // it.
        tvDevice.setText(device.getName());

        // deviceId, token and url are captured as finals so the nested listeners reuse the same
        // values for both the start and the confirm request.
        final int deviceId = device.getId();
        final String token = Prefs.getLogin(getContext()).getToken();
        final String url = getArguments().getString("url");

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                // Until this request succeeds and parses, the start button has no click handler,
                // so pressing it does nothing.
                Conn.startMeasure(getContext(), url, token, deviceId, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        //Set current data and description
                        StartMeasureResponse startMeasureResponse = JsonUtil.parseStartMeasureResponse(response);
                        if (startMeasureResponse != null) {
                            tvDateTime.setText(getString(R.string.current_date_time,
                                    startMeasureResponse.getDate(), startMeasureResponse.getTime()));
                            // loadData takes the HTML content itself rather than a url, and it is
                            // decoded as UTF-8.
                            wv.loadData(startMeasureResponse.getDescription(), "text/html; charset=utf-8", "UTF-8");

                            btStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //Start measuring only if data is valid
                                    if (isValid()) {
                                        // This runs only when one of the two radio buttons is
                                        // checked. The answer is sent as 1 when yes is checked and
                                        // as 0 otherwise, which with isValid means no.
                                        NetworkUtil.run(getContext(), new Runnable() {
                                            @Override
                                            public void run() {
                                                //Send the answer and start the measuring
                                                Conn.confirmStartMeasure(getContext(), url, token, deviceId,
                                                        rbYes.isChecked() ? 1 : 0, new Conn.ResponseListener<String>() {
                                                            @Override
                                                            public void onReady(String response) {
                                                                MeasureResponse measureResponse =
                                                                        JsonUtil.parseMeasureResponse(response);

                                                                // A null parse keeps the user on this screen without
                                                                // a message; only a transport error shows the toast.
                                                                if (measureResponse != null) {
                                                                    //Arrive to the next screen, Deep Breath Test
                                                                    startDeepBreathTest(measureResponse);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Exception ex) {
                                                                Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                                                            }
                                                        }, true);
                                            }
                                        }, null, null);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                }, true);
            }
        }, null, "");
    }

    //If user aborts from the header
    private void abort() {

        // The abort request carries only the login token, with no measure id or device id.
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                //Abort this measuring
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(),
                        new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String response) {
                                //Measuring abortion has succeeded
                                boolean success = JsonUtil.parseAbortMeasure(response);

                                // Only a reply parsed as success clears the stored diary and
                                // leaves the screen; otherwise the screen and the diary stay as
                                // they are.
                                if (success) {
                                    //To the first page
                                    Prefs.setCurrentDiary(getContext(), null);
                                    ((MainActivity) getActivity()).toFirstPage();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                            }
                        }, true);
            }
        }, null, null);
    }

    //Check if one of the yes/no radio buttons is checked
    private boolean isValid() {
        // True if either answer is chosen; with neither chosen, the start click is ignored.
        return rbNo.isChecked() || rbYes.isChecked();
    }

    //Measuring has been started, arrive Deep Breath Test fragment
    private void startDeepBreathTest(MeasureResponse measureResponse) {
        // Same key that newInstance wrote the measure id under.
        int measureId = getArguments().getInt("measureId");
        ((MainActivity) getActivity()).setMetronomeFragment(measureResponse.getUrl(), measureId);
    }

    private void goOn() {
    }
}
