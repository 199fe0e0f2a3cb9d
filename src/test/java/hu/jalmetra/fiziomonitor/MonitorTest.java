/*
 * Drives the live monitor screen under Robolectric against the simulated ECG device and the relay
 * that `TestSupport.login` starts through `Backend.start`, reading the relay's frames from its
 * `System.out` lines. Setup logs in, grants location, enables the adapter and binds the activity
 * to a `BluetoothLeService` instance the test keeps. It then attaches a device beating at 72 bpm
 * with 87% battery and opens `MonitorActivity` with the intent the home screen fires. `connect`
 * sets the update period, turns the switch on, answers the one running scan and runs the main
 * looper. The tests check the pulse, battery and charts, the ECG and pulse frames the relay
 * receives, the end of a session, the bounds on the chart refresh period and the dialog for a
 * session that is already open. Teardown turns the switch off and gives `System.out` back.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;
import android.widget.TextView;

import device.EcgDevice;

import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.activity.MonitorActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.ble.BluetoothLeService;
import hu.jalmetra.fiziomonitor.dialog.BaseDialog;
import hu.jalmetra.fiziomonitor.model.WebSocketResponse;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live monitor against the BLE device stand-in and the relay stand-in, whose log (System.out)
 * tells what frames it got.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /**
     * Collects everything printed during a test; `relay()` searches it. JUnit makes a new instance
     * for each test, so each test starts with an empty log.
     */
    private final ByteArrayOutputStream relayLog = new ByteArrayOutputStream();
    /**
     * The `System.out` of the runner, restored in `disconnect()`; without that, later output would
     * keep going into this test's buffer.
     */
    private PrintStream out;
    private EcgDevice device;
    private BluetoothLeService service;
    private ActivityController<MonitorActivity> controller;
    private MonitorActivity activity;

    @Before
    public void openMonitorFromHome() throws Exception {
        // `System.out` is swapped before `login()` starts the servers, so the relay's lines from
        // the very start are caught; autoflush pushes each `println` into the buffer at once.
        out = System.out;
        System.setOut(new PrintStream(relayLog, true));
        TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the adapter enabled before any activity is built, so the
        // monitor starts with both in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // `setupService` runs the service's create lifecycle. The binder of this same instance is
        // then returned to any `bindService` for its component, so `service` is the object the
        // activity talks to, and the chart test can read its GATT services.
        service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        // These numbers are asserted below: the pulse must read 72 within 2, and the battery must
        // read "87".
        device = EcgDevice.attach(app, 72, 87);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records the started intent in the shadow; building `MonitorActivity` from
        // that intent keeps its extras, and `setup()` takes it through create, start and resume.
        main.findViewById(R.id.iv_monitor).performClick();
        controller = Robolectric.buildActivity(MonitorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    /**
     * Turning the switch off ends the BLE connection before the next test; `System.out` is
     * restored last so the disconnect's output is still caught.
     */
    @After
    public void disconnect() {
        ((Switch) activity.findViewById(R.id.switch_connect)).setChecked(false);
        System.setOut(out);
    }

    /**
     * The period is typed in before the switch is turned on, as the chart test relies on the
     * period being taken at connect time. `advertise()` must answer exactly one scan, which proves
     * that the switch started a scan. Idling the main looper then runs the connection callback the
     * device posts there.
     */
    private void connect(String updatePeriod) {
        ((TextView) activity.findViewById(R.id.et_update_period)).setText(updatePeriod);
        ((Switch) activity.findViewById(R.id.switch_connect)).setChecked(true);
        assertEquals(1, device.advertise());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works for buttons too, since `Button` extends `TextView`, which is how the `bt_monitor`
     * label is read.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the chart's current data object; the chart test compares these objects by identity to
     * see that a refresh happened.
     */
    private LineChartData ecgChart() {
        return ((LineChartView) activity.findViewById(R.id.chart_ecg)).getLineChartData();
    }

    /**
     * The whole log so far, so each regex below scans every frame from the start.
     */
    private String relay() {
        return relayLog.toString();
    }

    @Test
    public void connectsShowsPulseAndStreamsToTheRelay() throws Exception {
        connect("100");
        assertEquals(activity.getString(R.string.connected), text(R.id.tv_status));
        // 10 s at 500 Hz is 5000 samples, in 1000 packets of 5. `stream` gives 0 unless
        // notifications are on, so 5000 also proves the app enabled them while connecting.
        assertEquals(5000, device.stream(10));
        TestSupport.waitFor(() -> !text(R.id.tv_pulse).isEmpty());
        assertEquals(72, Integer.parseInt(text(R.id.tv_pulse)), 2);
        assertEquals("87", text(R.id.tv_battery));
        // 2000 points is 4 s of the 500 Hz signal, the chart's full window.
        TestSupport.waitFor(() -> ecgChart().getLines().get(0).getValues().size() == 2000);
        ColumnChartView pulseChart = activity.findViewById(R.id.chart_pulse);
        assertEquals(20, pulseChart.getColumnChartData().getColumns().size());
        // Column 19 is the last of the 20, the newest pulse value.
        assertEquals(72, pulseChart.getColumnChartData().getColumns().get(19).getValues().get(0).getValue(), 2);

        activity.findViewById(R.id.bt_monitor).performClick();
        // The label turns to stop only after the session's network answer has been handled on the
        // main looper.
        TestSupport.waitFor(() -> text(R.id.bt_monitor).equals(activity.getString(R.string.stop)));
        // Only these 10 s, sent while monitoring, reach the relay; the 5000 samples sent before
        // the click are not forwarded, which is why the count below is 5000 and not 10000.
        device.stream(10);
        activity.findViewById(R.id.bt_monitor).performClick();
        // The second click stops monitoring, and the relay logs the session's end.
        TestSupport.waitFor(() -> relay().contains("end, session closed"));
        // The time stamp is optional in the pattern because only some ECG frames carry it. The
        // first match must have one, in seconds, within 60 of now, or `parseDouble(null)` fails
        // the test.
        Matcher ecg = Pattern.compile("ECG(?: time stamp ([\\d.]+),)? (\\d+) samples").matcher(relay());
        int samples = 0;
        assertTrue(ecg.find());
        assertEquals(System.currentTimeMillis() / 1000.0, Double.parseDouble(ecg.group(1)), 60);
        // `do`/`while` because `find()` above has already consumed the first match.
        do {
            samples += Integer.parseInt(ecg.group(2));
        } while (ecg.find());
        // Every one of 10 × 500 samples arrived, none lost or duplicated.
        assertEquals(5000, samples);
        Matcher pulse = Pattern.compile("pulse time stamp [\\d.]+, (\\d+) bpm").matcher(relay());
        assertTrue(pulse.find());
        assertEquals(72, Integer.parseInt(pulse.group(1)), 2);
    }

    @Test
    public void closingTheMonitorEndsItsSessionAndReleasesTheService() throws Exception {
        // Monitoring is started but never stopped by its button, so only the activity's teardown
        // can end the session.
        connect("100");
        activity.findViewById(R.id.bt_monitor).performClick();
        TestSupport.waitFor(() -> text(R.id.bt_monitor).equals(activity.getString(R.string.stop)));
        // `destroy` must both end the relay session and unbind the service; the empty list of
        // bound connections proves the unbind.
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> relay().contains("end, session closed"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void chartRefreshPeriodIsBoundedAndShowsTheNewestWindow() throws Exception {
        // 0 ms would make the refresh timer throw: the period is raised to the minimum
        connect("0");
        // 500 samples, a quarter of a 2000-point window.
        device.stream(1);
        // 1.3 s of real time passes, then what that posted to the main looper runs, so any due
        // refresh has had its chance.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        // not yet a full window: the chart keeps its placeholder data
        assertEquals(4, ecgChart().getLines().get(0).getValues().size());
        // 5 s in all, 2500 samples, more than a full window.
        device.stream(4);
        TestSupport.waitFor(() -> ecgChart().getLines().get(0).getValues().size() == 2000);
        List<PointValue> points = ecgChart().getLines().get(0).getValues();
        // The characteristic keeps the last packet notified. It is an ECG packet, because a
        // battery packet only ever comes before one. Byte 0 is its type, then 5 little-endian
        // shorts.
        byte[] last = service.getSupportedGattServices().get(0).getCharacteristics().get(0).getValue();
        for (int i = 0; i < 5; i++) {
            // Each sample is rebuilt as the masked low byte OR the sign-extended high byte shifted
            // up 8. These must equal points 1995 to 1999, so the window ends on the newest
            // samples.
            assertEquals((short) ((last[1 + 2 * i] & 0xff) | (last[2 + 2 * i] << 8)), points.get(1995 + i).getY(), 0);
        }

        // disconnected, then reconnected with a huge period: the chart refreshes at the maximum period
        ((Switch) activity.findViewById(R.id.switch_connect)).setChecked(false);
        assertEquals(activity.getString(R.string.connection_closed), text(R.id.tv_status));
        // 99999 ms, about 100 s, is far beyond `waitFor`'s 20 s limit.
        connect("99999");
        device.stream(5);
        // A new list object means the chart was given fresh data after reconnecting.
        TestSupport.waitFor(() -> ecgChart().getLines().get(0).getValues() != points);
        LineChartData first = ecgChart();
        // A second new data object must appear within 20 s. That can only happen if the 99999 ms
        // period was capped below that.
        TestSupport.waitFor(() -> ecgChart() != first);
    }

    @Test
    public void sessionAlreadyOpenShowsItsTitleAndDisconnects() throws Exception {
        // The token `login()` stored in setup.
        String token = Prefs.getLogin(activity).getToken();
        final WebSocketResponse[] other = new WebSocketResponse[1];
        // A session is opened for the same user first. `Backend` keeps one monitor per user id, so
        // the activity's own request below gets a title instead of an id.
        Conn.launchMonitor(activity, token, new Conn.ResponseListener<String>() {
            @Override public void onReady(String response) { other[0] = JsonUtil.parseMonitorResponse(response); }
            @Override public void onError(Exception e) { }
        }, false);
        TestSupport.waitFor(() -> other[0] != null);
        connect("100");
        activity.findViewById(R.id.bt_monitor).performClick();
        // The dialog is shown once the server's answer has been handled on the main looper.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exact title `Backend` answers when the user already holds a monitor session.
        assertEquals("Már fut egy monitorozás.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog leaves the device disconnected.
        assertEquals(activity.getString(R.string.connection_closed), text(R.id.tv_status));

        // The first session is ended through the relay, joining as its writer with that session's
        // token and id. Sending "end" makes the relay log the end line this waits for.
        WebSocket writer = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://ecg-relay.example:8372/monitor").build(), new WebSocketListener() { });
        writer.send("{\"role\":\"writer\",\"token\":\"" + other[0].getToken() + "\",\"monitor_id\":" + other[0].getId() + "}");
        writer.send("end");
        TestSupport.waitFor(() -> relay().contains("end, session closed"));
    }
}
