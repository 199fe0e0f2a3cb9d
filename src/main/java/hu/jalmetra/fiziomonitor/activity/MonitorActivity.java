/*
 * Runs a live ECG monitor screen: it scans for a Bluetooth LE device, binds BluetoothLeService to
 * connect to it, and feeds each received ECG sample into a rolling chart buffer and into an
 * EcgAlgo instance, which reports heart rate back through algoData. Two Timers start when the
 * service reports its connected state; on the UI thread they redraw the ECG line chart at a
 * user-set period and the heart-rate column chart every two seconds. Starting monitoring makes a
 * REST call for a token and monitor id, then opens a WebSocket that receives samples and rates as
 * small binary frames. The flags monitoring, firstEcgSent and firstBpmSent are shared by the BLE,
 * algorithm, timer and socket callbacks, and are reset when either link closes.
 */
package hu.jalmetra.fiziomonitor.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimedex.smct.EcgAlgo;
import com.brimedex.smct.ISmctAlgoCallback;
import com.brimedex.smct.ble.IBleOperateCallback;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.ble.BluetoothLeService;
import hu.jalmetra.fiziomonitor.dialog.BaseDialog;
import hu.jalmetra.fiziomonitor.dialog.SpinnerDialog;
import hu.jalmetra.fiziomonitor.model.WebSocketResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorActivity extends AppCompatActivity implements BluetoothAdapter.LeScanCallback, IBleOperateCallback, ISmctAlgoCallback {

    private static final int REQUEST_ENABLE_BT = 1;
    private static final int LOCATION_REQUEST = 120;
    /**
     * Number of ECG samples kept for the line chart; the chart is only drawn once the buffer holds
     * exactly this many.
     */
    private static final int ECG_MAX_SIZE = 2000;
    /**
     * Bounds, in milliseconds, that getEcgRefreshPeriod clamps the user-entered ECG redraw period
     * to.
     */
    private static final int ECG_REFRESH_PERIOD_MIN = 100;
    private static final int ECG_REFRESH_PERIOD_MAX = 2000;
    /**
     * Number of heart-rate columns shown; at one column per BPM_REFRESH_PERIOD this covers 20 ×
     * 2000 ms = 40 seconds.
     */
    private static final int BPM_MAX_SIZE = 20;
    private static final int BPM_REFRESH_PERIOD = 2000;
    /**
     * First byte of every binary WebSocket frame, telling the receiver whether the payload holds
     * ECG samples or a BPM value.
     */
    private static final byte TYPE_ECG = 0x01;
    private static final byte TYPE_BPM = 0x02;

    protected BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter = null;
    protected EcgAlgo ecgAlgo;

    private int currentBpm;
    /**
     * Rolling window of raw ECG samples, oldest first, shared by appendNewEcg and refreshEcgChart
     * under the activity's monitor.
     */
    private List<Integer> ecgList = new ArrayList<>();
    private List<Integer> bpmList = new ArrayList<>();
    private BleDevice mDevice;
    private SpinnerDialog sd;
    private boolean isConnecting;

    /**
     * True from the WebSocket's onOpen until it is closing or fails, or the BLE link reports value
     * 1; while true, ECG samples and BPM results are streamed.
     */
    private boolean monitoring;
    /**
     * Whether the timestamped header frame has already gone out in the current socket session; it
     * chooses between sendFirstEcg and sendEcg, and is reset whenever a session ends.
     */
    private boolean firstEcgSent;
    private boolean firstBpmSent;
    private WebSocket webSocket;
    /**
     * Pending ECG payload, two little-endian bytes per sample, flushed as one frame when it
     * reaches 1000 bytes (500 samples).
     */
    private List<Byte> bytesToSend;

    @BindView(R.id.bt_monitor)
    Button btMonitor;
    @BindView(R.id.bt_start_stop)
    Button btStartStop;
    @BindView(R.id.switch_connect)
    Switch switchConnect;
    @BindView(R.id.et_update_period)
    EditText etUpdatePeriod;
    @BindView(R.id.et_num)
    EditText etSampling;
    @BindView(R.id.tv_pulse)
    TextView tvPulse;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.chart_pulse)
    ColumnChartView chartBpm;
    @BindView(R.id.chart_ecg)
    LineChartView chartEcg;
    /**
     * Created anew by each startTimers call and cancelled on BLE value 1 and in onDestroy; a
     * cancelled Timer cannot be rescheduled, which is why new ones are built each time.
     */
    private Timer ecgTimer;
    private Timer bpmTimer;

    /**
     * Second half of the connect flow: once the bound service is initialized, the activity
     * registers itself for BLE callbacks and calls connectBle again, which now finds the service
     * and connects to the scanned device's address.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            if (mBluetoothLeService.initialize()) {
                mBluetoothLeService.setBleOperate(MonitorActivity.this);
                connectBle();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
            // Drops buffered samples so a later connection starts its chart from an empty window.
            ecgList = new ArrayList<>();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        bytesToSend = new ArrayList<>();

        // Without coarse location permission, initialization is deferred to
        // onRequestPermissionsResult, which repeats the same steps; if the permission is denied,
        // none of these objects are created.
        if (checkLocationPermission()) {
            ecgAlgo = new EcgAlgo();
            ecgAlgo.setISmctAlgoCallback(this);
            initBpmList();
            initBLE();
            // init needs the views bound by ButterKnife above, and connect (reachable from the
            // switch it wires up) uses ecgAlgo and mBluetoothAdapter, so these run after both are
            // set.
            init();
            sd = new SpinnerDialog(this);
        } else {
            requestLocationPermission();
        }
    }

    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
    }

    /**
     * Initializes the activity: sets up click listeners and sets default values for input fields
     */
    private void init() {

        // Toggling the switch on starts a scan; toggling it off asks the service to disconnect,
        // and the service's state callback then tears down timers and UI state.
        switchConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    connect();
                } else {
                    disconnect();
                }
            }
        });

        // Defaults: a 100 ms ECG redraw period and a value of 2000 in the second field.
        enableInput();
        etUpdatePeriod.setText("100");
        etSampling.setText("2000");

        btMonitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single button both starts and stops a session, depending on whether a socket
                // session is active.
                if (!monitoring) {
                    launchWebSocket();
                } else {
                    sendStop();
                }
            }
        });
        // The monitor button stays disabled until bleData reports value 0 for the connection
        // state.
        disableMonitorButton();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Gets the Bluetooth adapter and asks the user to enable Bluetooth if disabled
     */
    private void initBLE() {
        getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();


        // Without an adapter there is nothing to scan with, so the screen is closed.
        if (mBluetoothAdapter == null) {
            finish();
            return;
        }

        // Declining the enable prompt is handled in onActivityResult, which closes the screen.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

    }

    /**
     * Starts BLE search and shows a spinner to inform the user
     */
    private void connect() {
        tvStatus.setText(R.string.connecting);
        showSpinner();
        // Resets the algorithm's accumulated samples so the new connection's heart rate is not
        // computed from old data.
        ecgAlgo.clearECGParam();
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startLeScan(this);
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Stops BLE search
     */
    private void stopScan() {
        // mBluetoothAdapter is null when initBLE finished the activity early or never ran, as
        // after a denied permission.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(this);
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Disconnects BLE service
     */
    private void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * Connects BLE services based on device or starts the BLE service if not started yet
     */
    private void connectBle() {
        // Requires mDevice to be set by onLeScan before the service exists; the first call binds
        // the service, and onServiceConnected calls back here to do the actual connect.
        if (mBluetoothLeService != null && !isConnecting) {
            mBluetoothLeService.connect(mDevice.device.getAddress());
        } else if (mBluetoothLeService == null) {
            connectBleService();
        }
    }


    /**
     * Binds the BLE service, creating it if not started yet
     */
    public void connectBleService() {
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed; the result arrives asynchronously in
        // mServiceConnection.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Disables data input fields
     */
    private void disableInput() {
        // Posted to the UI thread because it is also called from BLE callbacks, which may arrive
        // on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etUpdatePeriod.setEnabled(false);
                etSampling.setEnabled(false);
            }
        });
    }

    /**
     * Enables data input fields
     */
    private void enableInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etUpdatePeriod.setEnabled(true);
                etSampling.setEnabled(true);
            }
        });

    }

    /**
     * Disables the monitor button
     */
    private void disableMonitorButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btMonitor.setEnabled(false);
                btMonitor.setAlpha(0.5f);
            }
        });
    }

    /**
     * Enables the monitor button
     */
    private void enableMonitorButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btMonitor.setEnabled(true);
                btMonitor.setAlpha(1);
            }
        });
    }

    /**
     * Adds a new ecg value to the list containing all points to be shown in the chart
     */
    private synchronized void appendNewEcg(int ecg) {
        // Keeps a sliding window: once 2000 samples are held, each new sample evicts the oldest,
        // so the size never exceeds ECG_MAX_SIZE.
        if (ecgList.size() < ECG_MAX_SIZE) {
            ecgList.add(ecg);
        } else {
            // remove(0) shifts the whole ArrayList, which is one 2000-element copy per sample.
            ecgList.remove(0);
            ecgList.add(ecg);
        }
    }

    /**
     * Adds a new beats per minute value to the list containing all points to be shown in the chart
     */

    private void appendNewBpm(int bpm) {
        // Same sliding window as appendNewEcg, capped at 20 values; because initBpmList pre-fills
        // 20 zeros, the list is always full and each call shifts it by one.
        if (bpmList.size() < BPM_MAX_SIZE) {
            bpmList.add(bpm);
        } else {
            bpmList.remove(0);
            bpmList.add(bpm);
        }
    }

    /**
     * Initializes the list of beats per minute values, fills all values with mere 0s
     */
    private void initBpmList() {
        // Zeros make the column chart show 20 empty bars from the start instead of growing bar by
        // bar.
        bpmList = new ArrayList<>();
        for (int i = 0; i < BPM_MAX_SIZE; i++) {
            bpmList.add(0);
        }
    }

    /**
     * Starts the timimg of the chart refresh for both charts
     */
    private void startTimers() {
        // Both timers wait 1000 ms before the first tick; the ECG period is read from the input
        // field only here, so later edits take effect on the next connection.
        ecgTimer = new Timer();
        ecgTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so chart updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshEcgChart();
                    }
                });
            }
        }, 1000, getEcgRefreshPeriod());

        bpmTimer = new Timer();
        bpmTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every 2000 ms the latest algorithm result is shown and charted, then
                        // cleared, so a window with no new algoData result appears as a 0 column.
                        tvPulse.setText("" + currentBpm);
                        appendNewBpm(currentBpm);
                        refreshBpmChart();
                        currentBpm = 0;
                    }
                });
            }
        }, 1000, BPM_REFRESH_PERIOD);
    }

    /**
     * Refreshes the ecg chart and colors its red
     */
    private synchronized void refreshEcgChart() {
        // Nothing is drawn until the window is full, e.g. 2000 samples must arrive after each
        // reset before the first frame appears.
        if (ecgList.size() == ECG_MAX_SIZE) {
            List<PointValue> values = new ArrayList<>();
            List<PointValue> marker = new ArrayList<>();
            // A transparent two-point line spanning y = 0 to 4095 widens the chart's computed
            // range, so the vertical scale stays fixed instead of following the signal's current
            // minimum and maximum.
            marker.add(new PointValue(0, 0));
            marker.add(new PointValue(1, 4095));
            Line lineMarker = new Line(marker).setHasPoints(false).setColor(Color.TRANSPARENT);
            Line line = new Line(values).setHasPoints(false).setColor(Color.RED);

            for (int i = 0; i < ecgList.size(); i++) {
                // X is the sample's index in the window (0 to 1999), so the trace scrolls left as
                // old samples are evicted.
                PointValue value = new PointValue(i, ecgList.get(i));
                values.add(value);
            }
            List<Line> lines = new ArrayList<>();
            lines.add(line);
            lines.add(lineMarker);

            LineChartData data = new LineChartData();
            data.setLines(lines);
            Axis yAxis = new Axis();
            data.setAxisYLeft(yAxis);

            chartEcg.setLineChartData(data);
        }
    }

    /**
     * Refreshes the beats per minute column chart and colors its red
     */
    private void refreshBpmChart() {
        List<Column> values = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        pointValues.add(new PointValue(0, 0));
        pointValues.add(new PointValue(0, 200));
        Axis yAxis = new Axis();
        // One single-subcolumn red column per stored BPM value, oldest on the left.
        for (int i = 0; i < bpmList.size(); i++) {
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            subcolumnValues.add(new SubcolumnValue(bpmList.get(i), ChartUtils.COLOR_RED));
            values.add(new Column(subcolumnValues));
        }

        ColumnChartData data = new ColumnChartData(values);
        data.setAxisYLeft(yAxis);
        chartBpm.setColumnChartData(data);
    }


    /**
     * Returns the period in milliseconds that should be used for the ecg chart refresh
     */
    private int getEcgRefreshPeriod() {
        // Turns the text into a period clamped to 100–2000 ms: "abc" falls back to 100, "50"
        // becomes 100, "5000" becomes 2000, and "500" stays 500.
        String text = etUpdatePeriod.getText().toString();
        int period;
        try {
            period = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            period = 100;
        }

        if (period < ECG_REFRESH_PERIOD_MIN) {
            period = ECG_REFRESH_PERIOD_MIN;
        }

        if (period > ECG_REFRESH_PERIOD_MAX) {
            period = ECG_REFRESH_PERIOD_MAX;
        }

        return period;
    }

    /**
     * Shows a spinner to indicate an ongoing loading process
     */
    private void showSpinner() {
        // A fresh dialog replaces the field each time, so hideSpinner dismisses only the most
        // recently shown one.
        sd = new SpinnerDialog(this);
        sd.setCancelable(true);
        sd.show();
    }

    /**
     * Hides the previously shown loading spinner
     */
    private void hideSpinner() {
        if (sd != null) {
            sd.dismiss();
        }
    }

    /**
     * Ends a running monitor session, stops the chart timers and releases the BLE service.
     */
    @Override
    protected void onDestroy() {
        // Ends an active socket session before the activity goes away.
        if (monitoring) {
            sendStop();
        }
        if (ecgTimer != null) {
            ecgTimer.cancel();
        }
        if (bpmTimer != null) {
            bpmTimer.cancel();
        }
        // Disconnects before unbinding while the service reference is still held.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // The user refused to turn Bluetooth on, which this screen cannot work without.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        // Scan results may arrive off the UI thread; posting them here keeps the mDevice,
        // scan-stop and connect steps on one thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Only devices with a non-empty name containing the expected marker are accepted;
                // the first match wins, and scanning stops before connecting.
                if (device != null && !TextUtils.isEmpty(device.getName())) {
                    if (device.getName().contains("Brimedex")) {
                        BleDevice mDev = new BleDevice();
                        mDev.device = device;
                        mDev.rssi = rssi;
                        mDevice = mDev;
                        stopScan();
                        connectBle();
                    }
                }
            }
        });
    }

    @Override
    public void bleData(short type, final short value) {
        if (type == BluetoothLeService.STATE) {
            // Value 0 is handled as connected: charts start refreshing, settings are locked and
            // monitoring can be started.
            if (value == 0) {
                startTimers();
                hideSpinner();
                disableInput();
                enableMonitorButton();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(MonitorActivity.this.getString(R.string.connected));
                    }
                });
            } else if (1 == value) {
                // Value 1 is handled as disconnected: buffers and BPM columns are reset, timers
                // cancelled and all session flags cleared so a reconnect starts fresh.
                ecgList = new ArrayList<>();
                initBpmList();
                if (ecgTimer != null) {
                    ecgTimer.cancel();
                }
                if (bpmTimer != null) {
                    bpmTimer.cancel();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(MonitorActivity.this.getString(R.string.connection_closed));
                    }
                });
                disableMonitorButton();
                enableInput();
                btMonitor.setText(getString(R.string.monitor));
                firstEcgSent = false;
                firstBpmSent = false;
                monitoring = false;
            } else if (2 == value) {
                // Value 2 asks the service to select the characteristic with the given UUID among
                // the discovered GATT services.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.setCharacteristic(mBluetoothLeService.getSupportedGattServices(), "0000ffe2-0000-1000-8000-00805f9b34fb");
                }
            }
        }
        if (type == BluetoothLeService.ECG) {
            // Every sample feeds the chart and the heart-rate algorithm; it is sent to the server
            // only while a socket session is active.
            appendNewEcg(value);
            ecgAlgo.addECGParam(value);
            if (monitoring && webSocket != null) {
                if (!firstEcgSent) {
                    sendFirstEcg(value);
                } else {
                    sendEcg(value);
                }

            }
        }
        // The raw battery value is shown as-is, with no unit or scaling.
        if (type == BluetoothLeService.BATTERY) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvBattery.setText("" + value);
                }
            });
        }
    }


    @Override
    public void bleData(short type, float[] values) {

    }

    @Override
    public void algoData(int type, final int bpm) {
        // Only algorithm result type 0 is used, as the heart rate; currentBpm is what the BPM
        // timer shows and charts.
        if (type == 0) {
            currentBpm = bpm;
            // While monitoring, each result goes out as a timestamped BPM frame carrying the
            // current value.
            if (monitoring) {
                if (!firstBpmSent) {
                    sendFirstBpm();
                } else {
                    sendFirstBpm();
                }
            }
        }
    }

    /**
     * Launches the monitoring process on the server
     */
    private void launchWebSocket() {
        // The REST request runs through NetworkUtil; the socket opens only if the reply has status
        // "200" and a token.
        NetworkUtil.run(this, new Runnable() {
            @Override
            public void run() {

                Conn.launchMonitor(MonitorActivity.this, Prefs.getLogin(MonitorActivity.this).getToken(),
                        new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String response) {
                                WebSocketResponse websocketResponse = JsonUtil.parseMonitorResponse(response);
                                // Status "200" with a token opens the stream; "200" with a title
                                // shows that title; anything else shows a connection failure, and
                                // in both dialogs OK disconnects the BLE link.
                                if (websocketResponse != null && websocketResponse.getStatus().equals("200") && websocketResponse.getToken() != null) {
                                    connectToWebSocket(websocketResponse.getToken(), websocketResponse.getId());
                                } else if (websocketResponse != null && websocketResponse.getStatus().equals("200") && websocketResponse.getTitle() != null) {
                                    new BaseDialog(MonitorActivity.this, websocketResponse.getTitle(), null, getString(R.string.ok)) {
                                        @Override
                                        public void onPositive() {
                                            disconnect();
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    }.show();
                                } else {
                                    new BaseDialog(MonitorActivity.this, getString(R.string.connection_failed), null, getString(R.string.ok)) {
                                        @Override
                                        public void onPositive() {
                                            disconnect();
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    }.show();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MonitorActivity.this, getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                            }
                        }, false);
            }
        }, null, null);
    }

    /**
     * Returns the message send to server to open the communication channel
     */
    private String getStartMessage(String token, int monitorId) {
        // Produces e.g. {"role":"writer","token":"…","monitor_id":7}; a JSONException is only
        // printed, so the returned object may lack fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("role", "writer");
            jsonObject.put("token", token);
            jsonObject.put("monitor_id", monitorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Send a stop message to the server to close the communication channel
     */
    private void sendStop() {
        // Sends the text frame "end"; monitoring itself stays true until the listener's onClosing
        // or onFailure clears it.
        webSocket.send("end");
        btMonitor.setText(getString(R.string.monitor));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_REQUEST) {
            // Runs the same initialization as onCreate once permission is granted; an empty result
            // array (a cancelled request) leaves the screen uninitialized.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ecgAlgo = new EcgAlgo();
                ecgAlgo.setISmctAlgoCallback(this);
                initBpmList();
                initBLE();
                init();
                sd = new SpinnerDialog(this);
            }
        }
    }

    /**
     * Buffers ecg values and sends the first 500 of them to the server, preceded by a time stamp
     */
    private void sendFirstEcg(short ecg) {
        // Appends the sample little-endian, e.g. 0x0123 becomes 0x23 then 0x01, until 1000 bytes
        // (500 samples) are buffered.
        if (bytesToSend.size() < 1000) {
            bytesToSend.add((byte) (ecg & 0xff));
            bytesToSend.add((byte) ((ecg >> 8) & 0xff));
        }
        if (bytesToSend.size() == 1000) {
            // Prepends the type byte, then inserts 8 timestamp bytes at positions 1–8, giving a 1
            // + 8 + 1000 = 1009-byte frame.
            bytesToSend.add(0, TYPE_ECG);

            // Seconds since the epoch as a double with millisecond fraction; ByteBuffer writes it
            // big-endian, and the reversed copy below stores it little-endian.
            double timeStamp = System.currentTimeMillis() / 1000.0;
            byte[] timeBytes = ByteBuffer.allocate(8).putDouble(timeStamp).array();
            for (int i = 0; i < timeBytes.length; i++) {
                bytesToSend.add(i + 1, timeBytes[timeBytes.length - i - 1]);
            }

            byte[] bs = new byte[bytesToSend.size()];
            for (int i = 0; i < bytesToSend.size(); i++) {
                bs[i] = bytesToSend.get(i);
            }
            webSocket.send(ByteString.of(bs));
            Log.d("bytes", "ecg:   " + ByteString.of(bs).toString());
            bytesToSend.clear();
            // Later samples go to sendEcg, which sends frames with no timestamp.
            firstEcgSent = true;
        }

    }

    /**
     * Buffers ecg values and sends them to the server in packets of 500
     */
    private void sendEcg(short ecg) {
        if (bytesToSend.size() < 1000) {
            bytesToSend.add((byte) (ecg & 0xff));
            bytesToSend.add((byte) ((ecg >> 8) & 0xff));
        }
        // Frames here are the type byte plus 500 little-endian samples, 1001 bytes, with timing
        // implied by the first frame's timestamp.
        if (bytesToSend.size() == 1000) {
            bytesToSend.add(0, TYPE_ECG);

            byte[] bs = new byte[bytesToSend.size()];
            for (int i = 0; i < bytesToSend.size(); i++) {
                bs[i] = bytesToSend.get(i);
            }
            webSocket.send(ByteString.of(bs));
            Log.d("bytes", "ecg:   " + ByteString.of(bs).toString());
            bytesToSend.clear();
        }
    }

    /**
     * Sends the current beats per minute value alongside a time stamp
     */
    private void sendFirstBpm() {
        short bpm = (short) currentBpm;
        byte first = (byte) (bpm & 0xff);
        byte second = (byte) ((bpm >> 8) & 0xff);

        // Layout: 1 type byte, 8 little-endian timestamp bytes, then the BPM as a 16-bit
        // little-endian value, e.g. 72 gives 0x48 0x00 at indices 9 and 10.
        byte[] bytes = new byte[9 + 2];
        bytes[0] = TYPE_BPM;

        double timeStamp = System.currentTimeMillis() / 1000.0;
        byte[] timeBytes = ByteBuffer.allocate(8).putDouble(timeStamp).array();
        for (int i = 0; i < timeBytes.length; i++) {
            bytes[i + 1] = timeBytes[timeBytes.length - i - 1];
        }

        bytes[9] = first;
        bytes[10] = second;

        webSocket.send(ByteString.of(bytes));
        firstBpmSent = true;
        Log.d("bytes", "bpm:   " + ByteString.of(bytes).toString());
    }

    /**
     * Send a single bpm value to the server
     */
    private void sendBpm() {
        // Builds a 3-byte frame: type byte plus the 16-bit little-endian BPM, with no timestamp.
        short bpm = (short) currentBpm;
        byte first = (byte) (bpm & 0xff);
        byte second = (byte) ((bpm >> 8) & 0xff);

        byte[] bytes = new byte[3];
        bytes[0] = TYPE_BPM;
        bytes[1] = first;
        bytes[2] = second;

        webSocket.send(ByteString.of(bytes));
        Log.d("bytes", "bpm:   " + ByteString.of(bytes).toString());
    }

    /**
     * Opens a Websocket channel to the server
     */
    private void connectToWebSocket(final String token, final int id) {
        // The socket is opened through NetworkUtil; the listener callbacks below run on OkHttp's
        // threads and post UI and flag changes to the UI thread.
        NetworkUtil.run(this, new Runnable() {
            @Override
            public void run() {

                Request request = new Request.Builder()
                        .url("wss://ecg-relay.example:8372/monitor")
                        .addHeader("Origin", "ecg-relay.example")
                        .get()
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                WebSocketListener webSocketListener = new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        // The JSON start message goes out first, and monitoring is set afterwards,
                        // so binary frames start only after the server has the session's token and
                        // monitor id.
                        webSocket.send(getStartMessage(token, id));


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                monitoring = true;
                                btMonitor.setText(getString(R.string.stop));
                            }
                        });
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);

                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        super.onMessage(webSocket, bytes);

                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        super.onClosing(webSocket, code, reason);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closing and failure reset the same state: partial sample bytes
                                // are discarded and the next session starts with timestamped first
                                // frames.
                                monitoring = false;
                                bytesToSend = new ArrayList<>();
                                firstEcgSent = false;
                                firstBpmSent = false;
                                btMonitor.setText(getString(R.string.monitor));
                            }
                        });

                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        super.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                monitoring = false;
                                bytesToSend = new ArrayList<>();
                                firstEcgSent = false;
                                firstBpmSent = false;
                                btMonitor.setText(getString(R.string.monitor));
                            }
                        });
                    }
                };

                // Stored so sample and BPM senders and sendStop write to the current session's
                // socket.
                webSocket = okHttpClient.newWebSocket(request, webSocketListener);
                // The client is created per connection; shutting down its dispatcher executor
                // after queueing stops new work from being accepted while letting the
                // already-submitted connect run.
                okHttpClient.dispatcher().executorService().shutdown();
            }
        }, null, null);

    }

    /**
     * Pairs the scanned BluetoothDevice with its signal strength at the time it was found.
     */
    public class BleDevice {
        BluetoothDevice device;
        int rssi;
    }
}
