/*
 * Screen for ending a running measurement: it shows today's date and a stop button, and pressing
 * the button sends a stop request to the URL given to newInstance. A reply that parses and carries
 * save equal to 1 sends MainActivity back to its first page and sets its backEnabled flag. While
 * this screen is shown, the header's abort and save callbacks are empty.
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
import hu.jalmetra.fiziomonitor.model.StopMeasureResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StopMeasureFragment extends Fragment {
    @BindView(R.id.bt_stop_measure)
    Button btStop;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Arguments live in the fragment's Bundle so they are still there if the fragment is
     * recreated; stopMeasure reads url from it.
     */
    public static StopMeasureFragment newInstance(String url, int measureId) {
        StopMeasureFragment fragment = new StopMeasureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("measureId", measureId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stop_measure, container, false);
        // Binding must come before init, which uses btStop and tvDate.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init() {
        ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
            @Override
            public void onAbort() {

            }

            @Override
            public void onSave() {

            }
        });
        btStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMeasure();
            }
        });

        // The pattern gives year, month and day separated by dots, formatted in the device's
        // default locale; the result fills the placeholder of the current_date string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        String date = sdf.format(calendar.getTime());
        tvDate.setText(getString(R.string.current_date, date));
    }

    private void stopMeasure() {
        // The token is read from the stored login when the button is pressed, not when the
        // fragment was created.
        final String url = getArguments().getString("url");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopMeasure(getContext(), url, Prefs.getLogin(getContext()).getToken(),  new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String body) {
                        StopMeasureResponse response = JsonUtil.parseStopMeasure(body);
                        // A reply that fails to parse, or has any save value other than 1, leaves
                        // the user on this screen without a message.
                        if(response != null) {
                            if(response.getSave() == 1) {
                                ((MainActivity) getActivity()).toFirstPage();
                                ((MainActivity) getActivity()).backEnabled = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Only onError shows the connection_failed toast; a reply that parses but
                        // is not saved shows nothing.
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }
}
