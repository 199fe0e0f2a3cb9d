package hu.jalmetra.fiziomonitor.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brimedex.smct.ble.IBleOperateCallback;

import java.util.List;
import java.util.UUID;

/**
 * Bound service that connects to the ECG device over GATT and reports to its IBleOperateCallback:
 * (0x0a, 0) connected, (0x0a, 1) disconnected, (0x0a, 2) services discovered, (0x1a, sample) each
 * ECG sample, (0x0c, level) the battery level.
 *
 * Notification packet of the data characteristic:
 * byte 0: packet type, PACKET_ECG or PACKET_BATTERY;
 * PACKET_ECG: bytes 1..: ECG samples (500 Hz, 12-bit ADC counts) as 16-bit little-endian values,
 * oldest first;
 * PACKET_BATTERY: byte 1: battery level in percent.
 */
public class BluetoothLeService extends Service {

    public static final byte PACKET_ECG = 0x01;
    public static final byte PACKET_BATTERY = 0x02;
    public static final short STATE = 0x0a;
    public static final short ECG = 0x1a;
    public static final short BATTERY = 0x0c;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private IBleOperateCallback mBleOperate;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mBleOperate.bleData(STATE, (short) 0);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                mBluetoothGatt = null;
                mBleOperate.bleData(STATE, (short) 1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleOperate.bleData(STATE, (short) 2);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value[0] == PACKET_ECG) {
                for (int i = 1; i + 1 < value.length; i += 2) {
                    mBleOperate.bleData(ECG, (short) ((value[i] & 0xff) | (value[i + 1] << 8)));
                }
            } else if (value[0] == PACKET_BATTERY) {
                mBleOperate.bleData(BATTERY, value[1]);
            }
        }
    };

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Gets the Bluetooth adapter; false if the device has none
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public void setBleOperate(IBleOperateCallback bleOperate) {
        mBleOperate = bleOperate;
    }

    /**
     * Connects to the GATT server of the device with the given address
     */
    public void connect(String address) {
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return mBluetoothGatt.getServices();
    }

    /**
     * Turns on the notifications of the characteristic with the given uuid
     */
    public void setCharacteristic(List<BluetoothGattService> services, String uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
            if (characteristic != null && mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }
}
