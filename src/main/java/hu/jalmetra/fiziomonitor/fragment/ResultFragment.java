/*
 * Shows the result of one measurement, chosen by its id. newInstance stores the id under
 * "measureId", and onCreateView binds the views and then requests the result with the login token
 * saved in Prefs. When the parsed result's status is "200", initUI fills in the times, the illness
 * flag and the state at once. It also starts a second request for the device list to find the name
 * of the device that was used.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.model.MeasureResult;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.List;

/**
 * The current measuring's result fragment controller.
 */
public class ResultFragment extends Fragment {

    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_organic_illness)
    TextView tvOrganicIllness;
    @BindView(R.id.tv_type)
    TextView tvType;

    public static ResultFragment newInstance(int selectedId) {
        ResultFragment fragment = new ResultFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("measureId", selectedId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        ButterKnife.bind(this, view);

        getMeasureResult();

        return view;
    }

    private void getMeasureResult() {
        // Both values are read before the request and captured as finals for the anonymous
        // listeners.
        final int selectedMeasureId = getArguments().getInt("measureId");
        final String token = Prefs.getLogin(getContext()).getToken();

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.getMeasureResult(getContext(), token, selectedMeasureId, new Conn.ResponseListener<String>() {

                    @Override
                    public void onReady(String response) {
                        MeasureResult result = JsonUtil.parseMeasureResult(response);
                        // A null parse result or any status other than the string "200" leaves the
                        // views empty with no message; only a transport error shows the toast.
                        if (result != null) {
                            if (result.getStatus().equals("200")) {
                                initUI(result);
                            }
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

    private void initUI(final MeasureResult result) {
        //Get the measuring device that was used for this result
        Conn.getDevices(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
            @Override
            public void onReady(String response) {
                List<MeasureDevice> devices = JsonUtil.parseMeasureDevices(response);
                // Devices are matched by id, and if none matches, tvDevice stays empty. The parsed
                // list must be non-null, because it is iterated without a check.
                for (MeasureDevice device : devices) {
                    if (device.getId() == result.getMeasureDeviceId()) {
                        tvDevice.setText(device.getName());
                        break;
                    }
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        }, false);

        tvStartTime.setText(result.getStartTime());
        tvEndTime.setText(result.getEndTime());
        // Only the value 1 shows yes; any other value, such as 0 or 2, shows no.
        tvOrganicIllness.setText(getString(result.getOrganicIllness() == 1 ?
                R.string.yes : R.string.no));
        // In the same way, type 1 shows closed and every other value shows in progress.
        tvType.setText(getString(result.getType() == 1 ? R.string.closed : R.string.in_progress));
    }
}
