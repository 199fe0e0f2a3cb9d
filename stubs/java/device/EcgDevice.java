package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stands in for the BLE ECG device that MonitorActivity looks for, playing the peripheral through
 * Robolectric's Bluetooth shadows: it answers LE scans with a device named "Brimedex ECG", accepts
 * each GATT connection a moment later (on the main looper) with a service holding the data
 * characteristic 0000ffe2-..., and, once the app has turned that characteristic's notifications
 * on, notifies a synthetic 500 Hz ECG at a set heart rate and its battery level, in the packets laid
 * out at the top of BluetoothLeService.
 */
public class EcgDevice {
    public static final String NAME = "Brimedex ECG";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte PACKET_ECG = 0x01;
    private static final byte PACKET_BATTERY = 0x02;
    private static final int RATE = 500;
    private static final int SAMPLES_PER_PACKET = 5;
    // P, Q, R, S and T waves: amplitude (ADC counts), centre and width (s) around the R peak
    private static final double[][] WAVES = {{60, -0.16, 0.02}, {-60, -0.035, 0.008}, {800, 0, 0.01}, {-150, 0.035, 0.01}, {180, 0.28, 0.04}};

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final int bpm;
    private final int battery;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic data;
    private long sample;

    /**
     * Puts the device in range of the phone's Bluetooth adapter
     */
    public static EcgDevice attach(Context context, int bpm, int battery) {
        return new EcgDevice(context, bpm, battery);
    }

    private EcgDevice(Context context, int bpm, int battery) {
        this.bpm = bpm;
        this.battery = battery;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * Answers each LE scan running now with this device; returns how many it answered
     */
    public int advertise() {
        byte[] record = ByteBuffer.allocate(2 + NAME.length()).put((byte) (1 + NAME.length())).put((byte) 0x09).put(NAME.getBytes()).array();
        ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, -60, record);
        }
        return scans.size();
    }

    private void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(characteristic);
        gatt = newGatt;
        data = characteristic;
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(newGatt).notifyConnection(ADDRESS));
    }

    /**
     * Notifies the given seconds of ECG, 5 samples a packet, and the battery level at the start of
     * each second; returns the samples sent, 0 while not connected with notifications on
     */
    public int stream(double seconds) {
        if (gatt == null || !shadowOf(gatt).isConnected()
                || !Arrays.equals(data.getDescriptor(CLIENT_CONFIG).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return 0;
        }
        int sent = 0;
        for (; sent < seconds * RATE; sent += SAMPLES_PER_PACKET) {
            if (sample % RATE == 0) {
                notify(new byte[]{PACKET_BATTERY, (byte) battery});
            }
            ByteBuffer packet = ByteBuffer.allocate(1 + 2 * SAMPLES_PER_PACKET).order(ByteOrder.LITTLE_ENDIAN).put(PACKET_ECG);
            for (int i = 0; i < SAMPLES_PER_PACKET; i++) {
                packet.putShort(level(sample++));
            }
            notify(packet.array());
        }
        return sent;
    }

    private void notify(byte[] value) {
        data.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, value);
    }

    private short level(long n) {
        double period = 60.0 / bpm, t = (double) n / RATE % period - period / 2, v = 2048;
        for (int beat = -1; beat <= 1; beat++) {
            for (double[] wave : WAVES) {
                double z = (t + beat * period - wave[1]) / wave[2];
                v += wave[0] * Math.exp(-z * z / 2);
            }
        }
        return (short) Math.round(v);
    }
}
